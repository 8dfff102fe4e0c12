/*
 * Defines a fixed set of shared boolean remote flags, each built once through
 * RemoteFlag.forBoolean from a string key and a default value, so other code reads these constants
 * instead of creating flags itself.
 */
package unnamed;

public abstract class AdFlags {
    /**
     * The second argument, false for every flag here, is the default given to forBoolean.
     */
    public static final RemoteFlag forceDynamiteLoadingEnabled = RemoteFlag.forBoolean("gad:force_dynamite_loading_enabled", false);

    public static final RemoteFlag forceLocalLoadingEnabled = RemoteFlag.forBoolean("gad:force_local_loading_enabled", false);
    public static final RemoteFlag sdkCsiWriteToFile = RemoteFlag.forBoolean("gads:sdk_csi_write_to_file", false);
    public static final RemoteFlag FAILURE_LOGGING = RemoteFlag.forBoolean("failure_logging", false);
    public static final RemoteFlag APP_OPEN_PRELOAD = RemoteFlag.forBoolean("app_open_preload", false);
    public static final RemoteFlag INTERSTITIAL_PRELOAD = RemoteFlag.forBoolean("interstitial_preload", false);
    public static final RemoteFlag QUERY_INFO_ENABLED = RemoteFlag.forBoolean("query_info_enabled", false);
    public static final RemoteFlag SIGNAL_ERROR_REPORTING = RemoteFlag.forBoolean("signal_error_reporting", false);
}
