/*
 * Logs a consent-info update failure as a warning under the "Consent" tag and does nothing more;
 * the kind passed to the constructor is not kept.
 */
package unnamed;

import android.util.Log;

/**
 * Failure listener of the launcher's consent-info update (kind 4): the failure is logged and the
 * launch goes on.
 */
public final class ErrorHandler implements ConsentManager.OnConsentInfoUpdateFailureListener {

    public ErrorHandler(int kind) {
    }

    @Override
    public void onConsentInfoUpdateFailure(Object formError) {
        Log.w("Consent", "consent info update failed: " + formError);
    }
}
