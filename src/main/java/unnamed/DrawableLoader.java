package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

/**
 * Drawable lookups: load is ResourcesCompat.getDrawable, get is ContextCompat.getDrawable.
 */
public final class DrawableLoader {
    private DrawableLoader() {}

    public static Drawable get(Context context, int id) {
        return ContextCompat.getDrawable(context, id);
    }

    public static Drawable load(Resources res, int id, Resources.Theme theme) {
        return ResourcesCompat.getDrawable(res, id, theme);
    }
}
