// Stand-in for the User Messaging Platform's consent-info update task (requestConsentInfoUpdate).
// No server is asked: the update finishes with consent not required and the success listener is
// told on the main thread.
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public final class ConsentRequestTask implements Runnable {
    public final ConsentLoader loader;
    public final ConsentManager.OnConsentInfoUpdateSuccessListener success;

    public ConsentRequestTask(ConsentLoader loader, Activity activity, ConsentParams params,
            ConsentManager.OnConsentInfoUpdateSuccessListener success,
            ConsentManager.OnConsentInfoUpdateFailureListener failure, int kind, boolean flag) {
        // The activity, parameters, failure listener, kind and flag are ignored, so a failure is
        // never reported as it is in UMP.
        this.loader = loader;
        this.success = success;
    }

    @Override
    public void run() {
        ((ConsentManager) loader.managerProvider.get()).onInfoUpdated();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                success.onConsentInfoUpdateSuccess();
            }
        });
    }
}
