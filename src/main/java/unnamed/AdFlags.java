package unnamed;

/**
 * Remote boolean flags. Each defaults to false when no remote value applies.
 */
public abstract class AdFlags {
    public static final RemoteFlag forceDynamiteLoadingEnabled = RemoteFlag.forBoolean("gad:force_dynamite_loading_enabled", false);

    public static final RemoteFlag forceLocalLoadingEnabled = RemoteFlag.forBoolean("gad:force_local_loading_enabled", false);
    public static final RemoteFlag sdkCsiWriteToFile = RemoteFlag.forBoolean("gads:sdk_csi_write_to_file", false);
}
