// Stand-in for Google Mobile Ads' internal listener-call task: calls nobody.
package unnamed;

public final class ListenerCall implements Runnable {
    public ListenerCall(int kind, Object listener) {
    }

    @Override
    public void run() {
    }
}
