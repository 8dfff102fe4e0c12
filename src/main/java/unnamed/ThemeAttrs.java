package unnamed;

import android.content.Context;

import com.google.android.material.color.MaterialColors;

/**
 * Resolves a colour attribute of the current theme, with a fallback when the theme lacks it.
 */
public final class ThemeAttrs {
    private ThemeAttrs() {}

    public static int resolveColor(Context context, int attr, int defaultColor) {
        return MaterialColors.getColor(context, attr, defaultColor);
    }
}
