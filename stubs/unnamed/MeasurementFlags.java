// Stand-in for Firebase Analytics' measurement flags (MultiTypeReceiver default type); every flag is off.
package unnamed;

public final class MeasurementFlags {
    public static void ensureLoaded() {
    }

    public boolean isEnabled(Object scope, String flag) {
        return false;
    }
}
