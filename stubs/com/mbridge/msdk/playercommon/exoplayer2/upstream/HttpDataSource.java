// Stand-in for the ExoPlayer copy bundled in the MBridge SDK: the HTTP data source and its
// factory, with the factory method under the name the app's copy calls.
package com.mbridge.msdk.playercommon.exoplayer2.upstream;

public interface HttpDataSource extends DataSource {
    interface Factory {
        DataSource createDataSource_2();
    }
}
