// Stand-in for Google Mobile Ads' tracing flags: tracing is off.
package unnamed;

public final class TraceFlags {
    public static final RemoteFlag ADS_TRACING = RemoteFlag.forBoolean("ads_tracing", false);
    public static final RemoteFlag SIGNAL_TRACING = RemoteFlag.forBoolean("signal_tracing", false);
}
