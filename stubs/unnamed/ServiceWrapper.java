// Stand-in for Google Mobile Ads' AdRequest under the shrunk name: the request built from a builder.
package unnamed;

import com.google.android.gms.ads.AdRequest;

public class ServiceWrapper extends AdRequest {
    public ServiceWrapper(AdRequestBuilder builder) {
        super(builder);
    }
}
