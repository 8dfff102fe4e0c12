package unnamed;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.talnetor.ActivityHelp;
import com.talnetor.ActivitySettings;

/**
 * A screen's receivers, by kind: 0 connectivity changes (a connected network brings the banner
 * back), 1 the local "lO" broadcast of a full-screen ad ("qZ" 1 shown: hide the banner and block
 * it; "qZ" 0 dismissed: unblock and show it again). The owner is the screen.
 */
public final class ActionReceiver extends BroadcastReceiver {
    public final Activity owner;
    public final int kind;

    public ActionReceiver(Activity owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (context == null || intent == null) return;
        if (owner instanceof ActivityHelp) {
            ActivityHelp help = (ActivityHelp) owner;
            if (kind == 0) {
                if (ConnectionStatus.get(context).isActive()
                        && (help.adView == null || help.adView.getVisibility() == View.GONE)) {
                    help.loadAdIfEnabled();
                }
            } else if (intent.getIntExtra("qZ", -1) == 1) {
                help.adBlocked = true;
                if (help.adView != null) help.adView.setVisibility(View.GONE);
            } else if (intent.getIntExtra("qZ", -1) == 0 && help.adBlocked) {
                help.adBlocked = false;
                if (help.adView != null) help.adView.setVisibility(View.VISIBLE);
            }
        } else if (owner instanceof ActivitySettings) {
            // On Settings the block is adReady, and a banner not built yet is built on connection.
            ActivitySettings settings = (ActivitySettings) owner;
            if (kind == 0) {
                if (ConnectionStatus.get(context).isActive()) {
                    if (settings.adView == null) {
                        settings.initAds();
                    } else if (settings.adView.getVisibility() == View.GONE && !settings.adReady) {
                        settings.loadAd();
                    }
                }
            } else if (intent.getIntExtra("qZ", -1) == 1) {
                settings.adReady = true;
                if (settings.adView != null) settings.adView.setVisibility(View.GONE);
            } else if (intent.getIntExtra("qZ", -1) == 0 && settings.adReady) {
                settings.adReady = false;
                if (settings.adView != null) settings.adView.setVisibility(View.VISIBLE);
            }
        }
    }
}
