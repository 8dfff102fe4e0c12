// Stand-in for the User Messaging Platform's failure listener of that update (kind 9: it ends the update), also naming the OM SDK's web message listener (kind 5, never registered here).
package unnamed;

public final class TypedCallback implements ConsentManager.OnConsentInfoUpdateFailureListener {
    public final int kind;
    public final Object target;

    public TypedCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onConsentInfoUpdateFailure(Object formError) {
        if (kind == 9) {
            ((ConsentManager) target).setUpdating(false);
        }
    }
}
