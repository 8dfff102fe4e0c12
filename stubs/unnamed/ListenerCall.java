// Stand-in for Google Mobile Ads' internal listener-call task: calls nobody.
package unnamed;

public final class ListenerCall implements Runnable {
    public final int kind;
    public final Object listener;

    public ListenerCall(int kind, Object listener) {
        this.kind = kind;
        this.listener = listener;
    }

    @Override
    public void run() {
    }
}
