// Stand-in for the ExoPlayer copy bundled in the MBridge SDK: the HTTP data source and its
// factory.
package com.mbridge.msdk.playercommon.exoplayer2.upstream;

public interface HttpDataSource extends DataSource {
    interface Factory {
        DataSource createDataSource();
    }
}
