// Stand-in for Google Mobile Ads' FullScreenContentCallback: told when a full-screen ad opens and
// when it is dismissed.
package unnamed;

public abstract class FullScreenContentCallback {
    public void onOpened() {
    }

    public void onDismissed() {
    }
}
