package unnamed;

import android.annotation.TargetApi;
import android.app.UiModeManager;
import android.os.Build;

/**
 * Sets the application night mode on the UiModeManager (API 31+).
 */
@TargetApi(Build.VERSION_CODES.S)
public final class UiModeHelper {
    private UiModeHelper() {}

    public static void setNightYes(UiModeManager manager) {
        manager.setApplicationNightMode(UiModeManager.MODE_NIGHT_YES);
    }

    public static void setNightNo(UiModeManager manager) {
        manager.setApplicationNightMode(UiModeManager.MODE_NIGHT_NO);
    }

    public static void setNightAuto(UiModeManager manager) {
        manager.setApplicationNightMode(UiModeManager.MODE_NIGHT_AUTO);
    }
}
