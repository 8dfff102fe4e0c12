// Stand-in for Google Mobile Ads' AdSize under the shrunk name: forWidth is the adaptive anchored
// banner size for a width in dp.
package unnamed;

import android.content.Context;

public class AdSize extends com.google.android.gms.ads.AdSize {
    public static AdSize forWidth(Context context, int width) {
        // Width and context are ignored, while the SDK's adaptive size carries the given width.
        return new AdSize();
    }
}
