/*
 * Builds a one-shot VibrationEffect; VibrationEffect exists only from API 26, so callers must
 * check the API level before calling.
 */
package unnamed;

import android.os.VibrationEffect;

/**
 * The reconnector's vibration from API 26: one 200 ms pulse at the default strength.
 */
public final class VibrationPattern {
    private VibrationPattern() {}

    public static VibrationEffect createEffect() {
        return VibrationEffect.createOneShot(200, VibrationEffect.DEFAULT_AMPLITUDE);
    }
}
