/*
 * Wraps the androidx SplashScreen handle for one activity. install must come first, because
 * setOnExitAnimationListener uses the handle that install stores and would throw a
 * NullPointerException before it.
 */
package unnamed;

import android.app.Activity;

import androidx.core.splashscreen.SplashScreen;

/**
 * The launcher's splash screen (androidx core-splashscreen): install() runs before the activity's
 * super.onCreate, then the exit listener is set.
 */
public class SplashController {
    public final Activity activity;
    public SplashScreen splashScreen;

    public SplashController(Activity activity) {
        this.activity = activity;
    }

    public void install() {
        splashScreen = SplashScreen.installSplashScreen(activity);
    }

    public void setOnExitAnimationListener(SplashScreen.OnExitAnimationListener listener) {
        splashScreen.setOnExitAnimationListener(listener);
    }
}
