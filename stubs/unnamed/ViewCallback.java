// Stand-in for a Google Mobile Ads internal callback that receives a loaded ad view.
package unnamed;

import android.view.View;

public interface ViewCallback {
    void onViewReady(View view);
}
