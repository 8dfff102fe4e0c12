// Stand-in for Google Mobile Ads' internal native-loaded notice task: notifies nobody.
package unnamed;

public final class NativeLoadedTask implements Runnable {
    public final Object owner;
    public final int kind;

    public NativeLoadedTask(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void run() {
    }
}
