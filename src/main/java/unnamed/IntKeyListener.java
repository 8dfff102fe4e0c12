/*
 * Ignores its kind, so every instance behaves the same. As a splash-screen exit listener it
 * removes the splash view at once, with no exit animation. As an insets listener it pads the view
 * by the system-bar insets and passes the insets on unchanged.
 */
package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.graphics.Insets;
import androidx.core.splashscreen.SplashScreen;
import androidx.core.splashscreen.SplashScreenViewProvider;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

/**
 * By kind: 2 ends the launcher's splash screen by removing its view; 1 (the intro's decor view) and
 * 3 (ActivityProUpgradeWidget's root) pad the view clear of the system bars (API 35 draws edge to
 * edge).
 */
public final class IntKeyListener implements SplashScreen.OnExitAnimationListener, OnApplyWindowInsetsListener {

    public IntKeyListener(int kind) {
    }

    @Override
    public void onSplashScreenExit(@NonNull SplashScreenViewProvider provider) {
        provider.remove();
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        // Only the system bars are used, not the display cutout.
        Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        view.setPadding(bars.left, bars.top, bars.right, bars.bottom);
        return insets;
    }
}
