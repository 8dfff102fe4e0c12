// Stand-in for Google Mobile Ads' internal native-loaded notice task: notifies nobody.
package unnamed;

public final class NativeLoadedTask implements Runnable {
    public NativeLoadedTask(Object owner, int kind) {
    }

    @Override
    public void run() {
    }
}
