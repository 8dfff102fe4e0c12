// Stand-in for the User Messaging Platform's success listener of a consent update started by the privacy-options form (it ends the update), also naming a Google Mobile Ads internal adapter (target, callback).
package unnamed;

public final class CallbackAdapter implements ConsentManager.OnConsentInfoUpdateSuccessListener {
    public final Object target;

    public CallbackAdapter(Object target) {
        this.target = target;
    }

    @Override
    public void onConsentInfoUpdateSuccess() {
        ((ConsentManager) target).setUpdating(false);
    }
}
