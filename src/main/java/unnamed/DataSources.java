/*
 * Obtains a DataSource by calling createDataSource on the given HttpDataSource.Factory.
 */
package unnamed;

import com.mbridge.msdk.playercommon.exoplayer2.upstream.DataSource;
import com.mbridge.msdk.playercommon.exoplayer2.upstream.HttpDataSource;

public abstract class DataSources {
    public static DataSource createSource(HttpDataSource.Factory factory) {
        return factory.createDataSource();
    }
}
