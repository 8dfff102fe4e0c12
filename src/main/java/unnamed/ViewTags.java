package unnamed;

import java.util.WeakHashMap;

/**
 * The static view map that the insets call sites touch before ViewCompat is used; it is read only.
 */
public final class ViewTags {
    public static final WeakHashMap<Object, Object> tags = new WeakHashMap<>();

    private ViewTags() {}
}
