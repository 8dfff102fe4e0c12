// Stand-in for the User Messaging Platform's consent form. No form exists here; one that were shown would close at once.
package unnamed;

import android.app.Activity;

public final class ConsentForm {
    public void show(Activity activity, OnConsentFormDismissedListener listener) {
        listener.onConsentFormDismissed(null);
    }

    public interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(Object formError);
    }
}
