/*
 * Routes a failed consent update into the step's dismissal path, so a failure and a closed form
 * end the same way.
 */
package unnamed;

/**
 * A failed consent-info update (kind 14) ends the consent gathering of the step it holds, with the
 * error.
 */
public final class ConsentErrorHandler implements ConsentManager.OnConsentInfoUpdateFailureListener {
    public final ConsentStep step;

    /**
     * The kind argument is not stored.
     */
    public ConsentErrorHandler(int kind, ConsentStep step) {
        this.step = step;
    }

    @Override
    public void onConsentInfoUpdateFailure(Object formError) {
        step.onConsentFormDismissed(formError);
    }
}
