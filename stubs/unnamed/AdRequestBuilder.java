// Stand-in for Google Mobile Ads' AdRequest.Builder under the shrunk name (the int is the merged
// builder's kind).
package unnamed;

import com.google.android.gms.ads.AdRequest;

public class AdRequestBuilder extends AdRequest.Builder {
    public AdRequestBuilder(int kind) {}
}
