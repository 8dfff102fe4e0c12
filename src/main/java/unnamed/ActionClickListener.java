/*
 * Handles clicks for an EmailLinkFragment, and the kind given at construction picks the action.
 * Kind 0 finishes the hosting activity. Every other kind builds an account-picker intent limited
 * to a fixed list of mail account types and starts it through the fragment's launcher.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;

import com.talnetor.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class ActionClickListener implements View.OnClickListener {
  public final int kind;
  public final EmailLinkFragment owner;

  public ActionClickListener(EmailLinkFragment owner, int i) {
    kind = i;
    this.owner = owner;
  }

  @Override
  public final void onClick(View view) {
    switch (kind) {
      case 0: {
        EmailLinkFragment fragment = owner;
        // Finish the hosting activity
        if (fragment.getActivity() != null) {
          fragment.getActivity().finish();
        }
        return;
      }

      // Any kind other than 0 comes here, so this is the account-picker action.
      default: {
        EmailLinkFragment fragment = owner;
        String displayedText = fragment.getString(R.string.where_do_you_want_to_receive_the_email_with_download_link);
        List<String> types = Collections.unmodifiableList(Arrays.asList(
            "com.google",
            "com.google.android.gm.legacyimap",
            "com.google.android.legacyimap",
            "com.google.android.gm.exchange",
            "com.outlook.Z7.eas"
        ));
        // The picker request gets its own mutable ArrayList copy of the fixed, unmodifiable type
        // list.
        List<String> accountTypes = types == null ? null : new ArrayList<>(types);
        MailIntentRequest request = new MailIntentRequest(4, false);
        request.accountTypes = accountTypes;
        request.description = displayedText;
        Intent intent = AccountPickerIntent.createIntent(request);
        try {
          fragment.accountPickerLauncher.launch(intent);
        } catch (ActivityNotFoundException ex) {
          // When no activity can handle the intent, the fragment gets a null result instead of the
          // exception escaping the click.
          fragment.handleAccountResult(null);
        }
        return;
      }
    }
  }
}
