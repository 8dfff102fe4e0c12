// Stand-in for Google Mobile Ads' JavaScript-flags settings, at their defaults.
package unnamed;

public final class JsFlags {
    public static final RemoteFlag INCLUDE_PACKAGE_NAME = RemoteFlag.forBoolean("js_include_package_name", false);
    public static final RemoteFlag MF_ENABLED = RemoteFlag.forBoolean("js_mf_enabled", false);
    public static final RemoteFlag REFRESH_INTERVAL = RemoteFlag.forLong("js_refresh_interval", 3600000L);
}
