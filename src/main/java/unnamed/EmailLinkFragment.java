/*
 * Inflates the e-mail-link layout and wires its send and close buttons to ActionClickListener with
 * codes 1 and 0. It also keeps the account name returned by an account-picker activity started
 * through accountPickerLauncher. Any canceled, failed or data-less result resets the name to null,
 * so later code sees either a picked account or none.
 */
package unnamed;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;

import com.talnetor.R;

/**
 * Setup step on the computer path: pick the account that gets the e-mail with the download link
 * (ActionClickListener 1), or close the setup (0).
 */
public class EmailLinkFragment extends Fragment {
    /**
     * Registered as a field initializer, so the registration happens before the fragment is
     * created, as registerForActivityResult requires; every result goes to handleAccountResult.
     */
    public final ActivityResultLauncher<Intent> accountPickerLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::handleAccountResult);
    /** The account picked, or null while none is. */
    public String accountName;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_email_link, container, false);
        view.findViewById(R.id.btnEmailLinkSend).setOnClickListener(new ActionClickListener(this, 1));
        view.findViewById(R.id.btnEmailLinkClose).setOnClickListener(new ActionClickListener(this, 0));
        return view;
    }

    /** result is null when no account picker could be opened. */
    public void handleAccountResult(ActivityResult result) {
        if (result == null || result.getResultCode() != Activity.RESULT_OK || result.getData() == null) {
            accountName = null;
            return;
        }
        accountName = result.getData().getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
    }
}
