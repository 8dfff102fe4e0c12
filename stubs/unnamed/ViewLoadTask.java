// Stand-in for Google Mobile Ads' view-based interstitial loader: its load task.
package unnamed;

public final class ViewLoadTask {
    public ViewLoadTask(ViewLoadCallback callback, Object extra, int kind) {
    }
}
