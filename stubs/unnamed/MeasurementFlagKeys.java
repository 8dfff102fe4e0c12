// Stand-in for Firebase Analytics' measurement flag names (MultiTypeReceiver default type).
package unnamed;

public final class MeasurementFlagKeys {
    public static final String TRIGGERS_FLAG = "triggers";
}
