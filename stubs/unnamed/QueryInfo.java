// Stand-in for Google Mobile Ads' generated query info (signals).
package unnamed;

import android.os.Bundle;

public final class QueryInfo {
    public String query;
    public String queryJson;
    public String requestJson;
    public Bundle extras;
}
