// Stand-in for the ExoPlayer copy bundled in the MBridge SDK: the data source type.
package com.mbridge.msdk.playercommon.exoplayer2.upstream;

public interface DataSource {
}
