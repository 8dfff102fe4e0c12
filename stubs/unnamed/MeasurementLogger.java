// Stand-in for Firebase Analytics' measurement logger (MultiTypeReceiver default type); it logs nothing.
package unnamed;

public final class MeasurementLogger {
    public final Level error = new Level();
    public final Level verbose = new Level();

    public static final class Level {
        public void log(String message) {
        }
    }
}
