// Stand-in for Google Mobile Ads' internal listener-notice task: notifies nobody.
package unnamed;

public final class AdListenerTask implements Runnable {
    public final int kind;
    public final Object owner;
    public final Object argument;

    public AdListenerTask(int kind, Object owner, Object argument) {
        this.kind = kind;
        this.owner = owner;
        this.argument = argument;
    }

    @Override
    public void run() {
    }
}
