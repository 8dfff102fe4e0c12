// Stand-in for Firebase Analytics' measurement service core (MultiTypeReceiver default type); it records nothing.
package unnamed;

public class MeasurementCore {
    public final MeasurementLogger logger = new MeasurementLogger();
    public final MeasurementFlags config = new MeasurementFlags();
    public final MeasurementUploader scheduler = new MeasurementUploader();

    public static void checkInitialized(Object component) {
    }
}
