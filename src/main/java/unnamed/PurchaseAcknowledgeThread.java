/*
 * Runs a signature check on one purchase in the background and stores the verdict. A verdict of
 * invalid also sets the free flag and sends a local broadcast so that listeners react.
 */
package unnamed;

import android.content.Intent;

import com.android.billingclient.api.Purchase;

/**
 * Checks a purchase again, off the main thread, against the public key that only the app's own
 * signing certificate decrypts (BillingManager.loadPublicKey). The result is kept in "h"; a
 * purchase that fails turns the ads back on, as a failed signature check does.
 */
public final class PurchaseAcknowledgeThread extends Thread {
    public final BillingManager manager;
    public final Purchase purchase;
    public final boolean force;

    public PurchaseAcknowledgeThread(BillingManager manager, Purchase purchase, boolean force) {
        this.manager = manager;
        this.purchase = purchase;
        this.force = force;
    }

    @Override
    public void run() {
        boolean valid;
        try {
            // Any exception, whether from loading the key or from verifying, counts as invalid, so
            // this step never ends the thread with an error.
            valid = PurchaseSecurity.verifySignature(manager.loadPublicKey(), purchase.getOriginalJson(), purchase.getSignature());
        } catch (Exception e) {
            valid = false;
        }
        // The verdict is written whether it passes or fails, and it replaces any earlier value.
        manager.preferencesEditor.putBoolean("h", valid).apply();
        if (!valid) {
            // apply changes the in-memory preferences at once, so receivers of d2 already read 0x
            // as true.
            manager.preferencesEditor.putBoolean("0x", true).apply();
            Dispatcher.getInstance(BillingManager.appContext).dispatchBroadcast(new Intent().setAction("d2"));
        }
    }
}
