// Stand-in for Google Mobile Ads' internal flag registry: each key carries its default value, and
// init(Context) has nothing to load.
package unnamed;

import android.content.Context;

public final class ConfigKeys {
    public static final ConfigKeys backgroundInit = new ConfigKeys(Boolean.FALSE);
    public static final ConfigKeys LOG_UNMATCHED_URIS = new ConfigKeys(Boolean.FALSE);

    public final Object defaultValue;

    public ConfigKeys(Object defaultValue) {
        this.defaultValue = defaultValue;
    }

    public static void init(Context context) {
    }
}
