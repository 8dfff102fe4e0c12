/*
 * Adds no behaviour of its own: it installs the splash screen and sets its listener exactly as
 * SplashController does.
 */
package unnamed;

import android.app.Activity;

/**
 * The splash screen on API 31+, where core-splashscreen hands over to the platform splash screen.
 */
public class SplashApi31 extends SplashController {
    public SplashApi31(Activity activity) {
        super(activity);
    }
}
