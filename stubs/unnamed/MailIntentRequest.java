// Stand-in for the Play services account-chooser options internal (AccountPicker
// AccountChooserOptions): the account types and the prompt text.
package unnamed;

import java.util.List;

public final class MailIntentRequest {
    public List<String> accountTypes;
    public String description;

    public MailIntentRequest(int kind, boolean alwaysPrompt) {
    }
}
