/*
 * Runs a two-step flow keyed on the fragment's accountName: while it is null the listener asks for
 * an account, and once it is set the listener buys. The same listener handles both taps, and the
 * button's disabled, pressed look shows that the first step is waiting.
 */
package unnamed;

import android.accounts.AccountManager;
import android.view.View;
import android.widget.Button;

import com.talnetor.ActivitySettings;

/**
 * The Upgrade button (kind 3). The first tap asks which Google account buys pro: the button waits,
 * pressed, until SettingsFragment.onActivityResult (13316) taps it again with the account, or gives
 * it back on a cancel. With the account it launches the Play Billing flow for the pro product,
 * which does nothing while the product's details have not loaded (billing unavailable).
 */
public final class UpgradeClickListener implements View.OnClickListener {
    public final SettingsFragment fragment;
    public final ActivitySettings activity;
    public final String productId;

    public UpgradeClickListener(SettingsFragment fragment, ActivitySettings activity, String productId, int kind) {
        this.fragment = fragment;
        this.activity = activity;
        this.productId = productId;
    }

    @Override
    public void onClick(View view) {
        Button button = fragment.btnUpgrade;
        // On the first tap the button is disabled and held pressed, so a second tap cannot open
        // another chooser while one is showing.
        if (fragment.accountName == null) {
            button.setEnabled(false);
            button.setPressed(true);
            // Every argument except the account type is null, so the chooser lists every Google
            // account with none preselected.
            fragment.startActivityForResult(AccountManager.newChooseAccountIntent(null, null,
                    new String[]{"com.google"}, null, null, null, null), SettingsFragment.REQ_PRO_UPGRADE_SIGN_IN);
            return;
        }
        // The button is given back before the purchase, so it is usable again if the purchase
        // screen does not open.
        button.setEnabled(true);
        button.setPressed(false);
        activity.app.adHelper.launchPurchaseFlow(activity, productId, fragment.accountName, null);
    }
}
