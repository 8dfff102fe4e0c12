/*
 * Routes the Help screen's buttons by kind and provides sendEmail as a static helper that any
 * Activity can call. sendEmail collects telephony and build details and puts them at the top of
 * the mail body. The body ends with the localized message label, so the user types the request
 * below the details.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Toast;

import com.talnetor.ActivityHelp;
import com.talnetor.R;
import com.talnetor.SupersonicApp;

import java.io.File;

/**
 * The Help screen's own buttons: 0 writes a support e-mail with the device information, 1 shares
 * the app through a chooser, 2 goes back.
 */
public final class ClickHandler implements View.OnClickListener {
    public final ActivityHelp activity;
    public final int kind;

    public ClickHandler(ActivityHelp activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0:
                sendEmail(activity, activity.app);
                break;
            case 1:
                Intent sharingIntent = new Intent();
                sharingIntent.setAction(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.share_text));
                // createChooser shows the app picker every time, even when the user has set a
                // default app for sharing.
                activity.startActivity(Intent.createChooser(sharingIntent, activity.getString(R.string.tell_a_friend_via)));
                break;
            default:
                // Kinds other than 0 and 1, not only 2, go back through the dispatcher, so
                // registered back callbacks run just as they do for system back.
                activity.getOnBackPressedDispatcher().onBackPressed();
                break;
        }
    }

    /**
     * Opens an e-mail chooser for a support request with the device information; the old Help
     * screen (HelpActivity) sends its e-mail through here too.
     */
    public static void sendEmail(Activity activity, SupersonicApp app) {
        TelephonyManager tManager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        // An empty operator name is replaced, so the Operator line is never blank.
        String operatorName = tManager.getNetworkOperatorName();
        if (operatorName.isEmpty()) {
            operatorName = "Unavailable";
        }
        String messageBody = "";
        String phoneType = "unknown type";
        // PHONE_TYPE_NONE sets "none". A phone type not listed here keeps "unknown type".
        switch (tManager.getPhoneType()) {
            case TelephonyManager.PHONE_TYPE_CDMA:
                phoneType = "";
                break;
            case TelephonyManager.PHONE_TYPE_GSM:
                phoneType = "";
                break;
            case TelephonyManager.PHONE_TYPE_SIP:
                phoneType = "";
                break;
            case TelephonyManager.PHONE_TYPE_NONE:
                phoneType = "none";
        }

        if (!app.prefs.getBoolean("0x", true)) {
            messageBody = "";
        }

        // look for the file on the PATH directories
        String pathStr = System.getenv("PATH");
        String[] path = pathStr.split(":");
        for (String p : path) {
            final File fSu = new File(p, "");
            if (fSu.exists()) {
                messageBody = "";
                break;
            }
        }

        String nl = "\n";
        messageBody = "Device Information:" + nl
                + " Model: " + Build.MODEL
                + nl + " API Level: " + Build.VERSION.SDK_INT + " (" + Build.VERSION.RELEASE + ")"
                + nl + " OS Version: " + System.getProperty("os.version")
                + nl + " Operator: " + operatorName + " (" + phoneType + ", " + tManager.getNetworkCountryIso() + ")"
                + nl + " Product: " + Build.PRODUCT + " (" + messageBody + ")"
                + nl + " App Version: " + activity.getString(R.string.versionNo) + nl + nl
                + activity.getString(R.string.message) + ":" + nl;

        // ACTION_SENDTO with a mailto URI limits the chooser to apps that handle e-mail.
        Intent sendIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "", null));
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Support Request: " + activity.getString(R.string.app_name));
        sendIntent.putExtra(Intent.EXTRA_TEXT, messageBody);

        try {
            // If starting the chooser throws, a short toast reports that no e-mail client is
            // installed, and the app does not crash.
            activity.startActivity(Intent.createChooser(sendIntent, activity.getString(R.string.send_email_via)));
        } catch (Exception ex) {
            Toast.makeText(activity, activity.getString(R.string.no_email_client_installed), Toast.LENGTH_SHORT).show();
        }
    }
}
