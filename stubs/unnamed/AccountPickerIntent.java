// Stand-in for the Play services account-picker intent internal: builds the intent with the real
// com.google.android.gms.common.AccountPicker.
package unnamed;

import android.content.Intent;

import com.google.android.gms.common.AccountPicker;

public final class AccountPickerIntent {
    private AccountPickerIntent() {}

    public static Intent createIntent(MailIntentRequest request) {
        return AccountPicker.newChooseAccountIntent(new AccountPicker.AccountChooserOptions.Builder()
                .setAllowableAccountsTypes(request.accountTypes)
                .setTitleOverrideText(request.description)
                .build());
    }
}
