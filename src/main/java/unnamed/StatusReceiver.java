/*
 * Broadcast receiver whose type, fixed at construction, picks one of three handlers that update
 * ActivityMain. Type 0 refreshes the banner, connection thread and status views on a fresh
 * broadcast; type 1 either does the same refresh for a matching action or applies connection and
 * ping status extras to the activity's texts, toggles, lights and icons; any other type waits for
 * an int extra of 0 to unregister itself and show the battery optimization dialog. The first two
 * handlers act only while the main screen has started and the activity is started.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.talnetor.ActivityMain;
import com.talnetor.R;

public final class StatusReceiver extends BroadcastReceiver {
    public final int type;
    public final ActivityMain activity;

    public StatusReceiver(ActivityMain activity, int type) {
        super();
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        switch (type) {
            case 0: {
                if (intent != null && context != null) {
                    // isInitialStickyBroadcast is true while Android replays a sticky broadcast at
                    // registration, so that replay does not trigger a refresh.
                    if (activity.supersonicApp.getMainScreenStarted() && activity.started && !isInitialStickyBroadcast()) {
                        if (intent.getExtras() != null) {
                            // The refresh runs only when the intent has extras and the "0x"
                            // preference is on; a missing preference counts as on.
                            // updateStatusViews still runs either way.
                            if (activity.prefs.getBoolean("0x", true)) {
                                boolean isHorizontal;
                                // The banner gets landscape as true and every other orientation as
                                // false.
                                if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                                    isHorizontal = true;
                                } else {
                                    isHorizontal = false;
                                }

                                activity.refreshBannerAd(isHorizontal);
                                activity.startConnectionThread();
                            }
                        }

                        activity.updateStatusViews();
                    }
                }

                return;
            }

            case 1: {
                if (intent != null && context != null) {
                    if (activity.supersonicApp.getMainScreenStarted() && activity.started) {
                        boolean isHorizontal;
                        // A matching action only refreshes the banner and restarts the connection
                        // thread; all status extras are read in the else branch.
                        if (intent.getAction() != null && intent.getAction().equals("")) {
                            if (activity.prefs.getBoolean("0x", true)) {
                                if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                                    isHorizontal = true;
                                } else {
                                    isHorizontal = false;
                                }

                                activity.refreshBannerAd(isHorizontal);
                                activity.startConnectionThread();
                            }
                        } else {
                            // Each block below is checked separately, so the view update, the
                            // connection block and the ping block can all run for one intent.
                            if (intent.getBooleanExtra("", false)) {
                                activity.updateStatusViews();
                            }

                            if (intent.getExtras() != null && intent.getExtras().containsKey("")) {
                                // True selects the connecting state (yellow, attempts shown,
                                // force_stop label); false selects the connected state (green,
                                // attempts hidden and cleared, force_connect label).
                                if (intent.getBooleanExtra("", false)) {
                                    activity.attemptsText.setVisibility(View.VISIBLE);
                                    TextView statusText = activity.tickerText;
                                    Context statusContext;
                                    int statusRes;
                                    // The ticker reads resetting or connecting; the rest of the
                                    // connecting styling is the same for both.
                                    if (intent.getBooleanExtra("", false)) {
                                        statusContext = activity;
                                        statusRes = R.string.resetting;
                                    } else {
                                        statusContext = activity;
                                        statusRes = R.string.connecting;
                                    }

                                    statusText.setText(statusContext.getString(statusRes));
                                    activity.tickerText.setBackgroundColor(ContextCompat.getColor(context, R.color.yellow_alpha_55));
                                    // With the internet check passed the main toggle shows checked
                                    // and green; otherwise it is unchecked, yellow and its off
                                    // text reads forced.
                                    if (activity.supersonicApp.getCheckedInternet()) {
                                        activity.primaryToggle.setChecked(true);
                                        activity.primaryToggle.setBackgroundResource(R.color.green_alpha_55);
                                    } else {
                                        activity.primaryToggle.setTextOff(activity.getResources().getString(R.string.forced));
                                        activity.primaryToggle.setChecked(false);
                                        activity.primaryToggle.setBackgroundResource(R.color.yellow_alpha_55);
                                    }

                                    // The attempt number comes from an int extra, defaulting to 0;
                                    // with 3 the text is the attempt_no string followed by "3".
                                    String msg = activity.getString(R.string.attempt_no) + intent.getIntExtra("", 0);
                                    activity.attemptsText.setText(msg);
                                    activity.setConnectingAnimation(true);
                                    activity.primaryButton.setText(activity.getString(R.string.force_stop));
                                    activity.mobileLight.setBackgroundResource(R.drawable.yellowlight);
                                    activity.mobileLight.startAnimation(activity.pulseAnimation);
                                } else {
                                    activity.tickerText.setText(activity.getString(R.string.connected));
                                    activity.tickerText.setBackgroundColor(ContextCompat.getColor(context, R.color.green_alpha_55));
                                    activity.attemptsText.setVisibility(View.GONE);
                                    activity.setConnectingAnimation(false);
                                    activity.primaryButton.setText(activity.getString(R.string.force_connect));
                                    activity.mobileLight.setBackgroundResource(R.drawable.greenlight);
                                    activity.mobileLight.startAnimation(activity.pulseAnimation);
                                    activity.attemptsText.setText("");
                                    // Resets the off text that the connecting branch may have set
                                    // to forced.
                                    activity.primaryToggle.setTextOff(activity.getResources().getString(R.string.deactivated));
                                    // The data toggle is synced to the current mobile data
                                    // setting.
                                    activity.dataToggle.setChecked(activity.isMobileDataEnabled());
                                }
                            }

                            // Inside this check at most one ping state applies, tested in order:
                            // yellow, green, then red; when none of the three checks is true the
                            // ping views stay as they are.
                            if (intent.getBooleanExtra("", false)) {
                                if (intent.getBooleanExtra("", false)) {
                                    activity.pingLight.setBackgroundResource(R.drawable.yellowlight);
                                    activity.pingLight.startAnimation(activity.pulseAnimation);
                                    activity.pingToggle.setBackgroundResource(R.color.yellow_alpha_55);
                                    // Stops the pinging animation kept from the green branch
                                    // before the static icon replaces it.
                                    activity.pingingAnimation.stop();
                                    activity.pingIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.pinger1));
                                } else if (intent.getBooleanExtra("", false)) {
                                    activity.pingLight.setBackgroundResource(R.drawable.greenlight);
                                    activity.pingLight.startAnimation(activity.pulseAnimation);
                                    activity.pingToggle.setBackgroundResource(R.color.green_alpha_55);
                                    activity.pingIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.pinging));
                                    // The drawable is kept so the yellow and red branches can stop
                                    // it later.
                                    activity.pingingAnimation = (AnimationDrawable) activity.pingIcon.getDrawable();
                                    activity.pingingAnimation.start();
                                } else if (intent.getBooleanExtra("", false)) {
                                    activity.pingLight.setBackgroundResource(R.drawable.redlight);
                                    activity.pingToggle.setBackgroundResource(R.color.grey_alpha_55);
                                    activity.pingingAnimation.stop();
                                    activity.pingLight.startAnimation(activity.pulseAnimation);
                                    activity.pingIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.pingeroff));
                                }
                            }
                        }
                    }
                }

                return;
            }

            default: {
                if (context == null) return;
                if (intent == null) return;
                // A missing extra reads as -1 and, like every value other than 0, leaves the
                // receiver registered.
                if (intent.getIntExtra("", -1) == 0) {
                    // Unregistering makes the dialog appear only once; an exception here is
                    // ignored, leaving pendingReceiver as it was, and the dialog is still shown.
                    try {
                        activity.broadcastManager.unregisterReceiver(this);
                        activity.pendingReceiver = null;
                    } catch (Exception e) {
                    }

                    BatteryOptimizationDialogFragment.newInstance(0).show(activity.getSupportFragmentManager(), "");
                    return;
                }

                return;
            }
        }
    }
}
