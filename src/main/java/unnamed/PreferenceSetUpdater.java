package unnamed;

import java.util.Collection;
import java.util.HashSet;

/**
 * Records a tag in a preference-backed set and keeps the tag counter up to date.
 */
public final class PreferenceSetUpdater implements PreferenceTransform {

    /**
     * The store that owns the tag entries.
     */
    public final TagRegistry store;

    /**
     * The tag being recorded.
     */
    public final String tag;

    /**
     * The key name expected for the tag's current entry.
     */
    public final String expectedValue;

    /**
     * The key of the set that collects the tags.
     */
    public final PreferenceKey keySet;

    public PreferenceSetUpdater(TagRegistry store, String tag, String expectedValue, PreferenceKey keySet) {
        this.store = store;
        this.tag = tag;
        this.expectedValue = expectedValue;
        this.keySet = keySet;
    }

    @Override
    public final Object apply(Object input) {
        MutablePreferences prefs = (MutablePreferences) input;
        String currentTag = (String) PreferenceUtils.getOrDefault(prefs, TagRegistry.LAST_TAG_KEY, "");
        // For a repeat of the last tag, the counter is left alone. The tag is reset and re-added
        // only when its key name differs from expectedValue. A null key changes nothing.
        if (currentTag.equals(tag)) {
            PreferenceKey key = store.keyFor(prefs, tag);
            if (key != null) {
                if (!key.name.equals(expectedValue)) {
                    synchronized (store) {
                        store.resetTag(prefs, tag);
                        // The stored set is copied before adding and then written back as a new
                        // value.
                        HashSet<String> keys = new HashSet<String>((Collection<String>) PreferenceUtils.getOrDefault(prefs, keySet, new HashSet()));
                        keys.add(tag);
                        prefs.set(keySet, keys);
                    }
                }
            }
        } else {
            long nextCount = (Long) PreferenceUtils.getOrDefault(prefs, TagRegistry.COUNT_KEY, (long) 0);
            // When the counter reaches 30 the store supplies the new count
            if (nextCount + 1 == 30) {
                nextCount = store.prune(prefs);
            }
            HashSet<String> keys = new HashSet<String>((Collection<String>) PreferenceUtils.getOrDefault(prefs, keySet, new HashSet<String>()));
            keys.add(tag);
            prefs.set(keySet, keys);
            prefs.set(TagRegistry.COUNT_KEY, nextCount + 1);
            prefs.set(TagRegistry.LAST_TAG_KEY, tag);
        }
        return null;
    }

}
