/*
 * Fades the platform splash view from opaque to transparent over 300 ms and removes it from the
 * window when the fade ends. Both kinds get the same animation.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.window.SplashScreen;
import android.window.SplashScreenView;

/**
 * Hands over from the platform splash screen (API 31+) to the first screen, kind 0 the intro and 1
 * the main screen: the splash fades out and is removed.
 */
@TargetApi(Build.VERSION_CODES.S)
public final class SplashExitListener implements SplashScreen.OnExitAnimationListener {
    public SplashExitListener(Activity activity, int kind) {
    }

    @Override
    public void onSplashScreenExit(final SplashScreenView view) {
        ObjectAnimator fade = ObjectAnimator.ofFloat(view, View.ALPHA, 1f, 0f);
        fade.setDuration(300L);
        fade.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Removal waits for the end callback: removing at once would cut the fade short,
                // and without remove the splash view would stay over the first screen.
                view.remove();
            }
        });
        fade.start();
    }
}
