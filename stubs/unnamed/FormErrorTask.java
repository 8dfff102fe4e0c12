// Stand-in for the User Messaging Platform's task that reports a form error (its code) to a form listener.
package unnamed;

public final class FormErrorTask implements Runnable {
    public final ConsentForm.OnConsentFormDismissedListener listener;
    public final int code;

    public FormErrorTask(ConsentForm.OnConsentFormDismissedListener listener, int code) {
        this.listener = listener;
        this.code = code;
    }

    @Override
    public void run() {
        // This passes a boxed code where UMP passes a FormError.
        listener.onConsentFormDismissed(Integer.valueOf(code));
    }
}
