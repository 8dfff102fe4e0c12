// Stand-in for Firebase Analytics' measurement upload scheduler (MultiTypeReceiver default type); it runs nothing.
package unnamed;

public final class MeasurementUploader {
    public void post(Runnable task) {
    }
}
