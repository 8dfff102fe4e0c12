// Stand-in for Google Mobile Ads' internal flag registry: each key carries its default value, and
// init(Context) has nothing to load.
package unnamed;

import android.content.Context;

public final class ConfigKeys {
    public static final ConfigKeys backgroundInit = new ConfigKeys(Boolean.FALSE);
    public static final ConfigKeys LOG_UNMATCHED_URIS = new ConfigKeys(Boolean.FALSE);
    public static final ConfigKeys SIGNALS_ENABLED = new ConfigKeys(Boolean.FALSE);
    public static final ConfigKeys SIGNAL_ON_CLOSED = new ConfigKeys(Boolean.FALSE);
    public static final ConfigKeys SIGNAL_ON_FAILED = new ConfigKeys(Boolean.FALSE);
    public static final ConfigKeys SIGNAL_ON_SHOWN = new ConfigKeys(Boolean.FALSE);
    public static final ConfigKeys enableImageSubsampling = new ConfigKeys(Boolean.FALSE);
    public static final ConfigKeys maxImagePixels = new ConfigKeys(Integer.MAX_VALUE);

    public final Object defaultValue;

    public ConfigKeys(Object defaultValue) {
        this.defaultValue = defaultValue;
    }

    public static void init(Context context) {
    }
}
