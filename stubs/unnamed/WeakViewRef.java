// Stand-in for the IAB Open Measurement SDK's weak view reference.
package unnamed;

import android.view.View;
import java.lang.ref.WeakReference;

public final class WeakViewRef extends WeakReference<View> {
    public WeakViewRef(View view) {
        super(view);
    }
}
