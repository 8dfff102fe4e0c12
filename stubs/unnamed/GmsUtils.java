// Stand-in for Google Mobile Ads' FullScreenContentCallback under its shrunk name: told when a
// full-screen ad opens and when it is dismissed.
package unnamed;

public abstract class GmsUtils {
    public void onOpened() {
    }

    public void onDismissed() {
    }
}
