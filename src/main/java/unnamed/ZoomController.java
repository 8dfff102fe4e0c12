/*
 * Shared ZoomController that starts or stops ScreenController's updates on visibility changes.
 */
package unnamed;

import android.os.Handler;

public final class ZoomController implements ZoomListener
{
    public static ZoomController instance = null;
    public float zoomValue = 0.0F;
    public LifecycleCallback lifecycleCallback;
    public ThreadHandler threadHandler;

    public static ZoomController getInstance()
    {
        // The first call creates the instance with zoom 0; later calls return that same object.
        if (instance == null) {
            ZoomController zoomController = new ZoomController();
            zoomController.zoomValue = 0.0F;
            instance = zoomController;
        }
        return instance;
    }

    @Override
    public final void onVisibilityChanged(boolean visible)
    {
        if (visible) {
            ScreenController.start();
            return;
        }
        // stop the scheduled updates
        Handler handler = ScreenController.handler;
        // Removing updateRunnable cancels pending updates, and clearing the handler marks them
        // stopped; with the handler already null, a repeated hide does nothing.
        if (handler != null) {
            handler.removeCallbacks(ScreenController.updateRunnable);
            ScreenController.handler = null;
        }
    }
}
