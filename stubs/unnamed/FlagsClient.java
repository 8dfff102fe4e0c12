// Stand-in for Google Mobile Ads' flags fetch client: fetches nothing.
package unnamed;

import org.json.JSONObject;

public final class FlagsClient {
    public AdFuture fetch(JSONObject request) {
        return new AdFuture();
    }
}
