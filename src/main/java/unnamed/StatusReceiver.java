package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.TextView;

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
                    if (activity.settings.isServiceEnabled() && activity.uiActive && !isInitialStickyBroadcast()) {
                        if (intent.getExtras() != null) {
                            if (activity.needsLayoutUpdate()) {
                                boolean isHorizontal;
                                if (activity.getResources().getConfiguration().orientation == 2) {
                                    isHorizontal = true;
                                } else {
                                    isHorizontal = false;
                                }

                                activity.applyLayout(isHorizontal);
                                activity.refreshLayout();
                            }
                        }

                        activity.updateStatus();
                    }
                }

                return;
            }

            case 1: {
                if (intent != null && context != null) {
                    if (activity.settings.isServiceEnabled() && activity.uiActive) {
                        boolean isHorizontal;
                        if (intent.getAction() != null && intent.getAction().equals("")) {
                            if (activity.needsLayoutUpdate()) {
                                if (activity.getResources().getConfiguration().orientation == 2) {
                                    isHorizontal = true;
                                } else {
                                    isHorizontal = false;
                                }

                                activity.applyLayout(isHorizontal);
                                activity.refreshLayout();
                            }
                        } else {
                            if (intent.getBooleanExtra("", false)) {
                                activity.updateStatus();
                            }

                            if (intent.getExtras() != null && intent.getExtras().containsKey("")) {
                                if (intent.getBooleanExtra("", false)) {
                                    activity.attemptText.setVisibility(View.VISIBLE);
                                    TextView mStatus = activity.statusText;
                                    Context statusContext;
                                    int statusRes;
                                    if (intent.getBooleanExtra("", false)) {
                                        statusContext = activity;
                                        statusRes = R.string.resetting;
                                    } else {
                                        statusContext = activity;
                                        statusRes = R.string.connecting;
                                    }

                                    mStatus.setText(statusContext.getString(statusRes));
                                    activity.statusText.setBackgroundColor(ColorResources.get(context, R.color.yellow_alpha_55));
                                    if (activity.settings.isStabilizerEnabled()) {
                                        activity.stabilizerToggle.setChecked(true);
                                        activity.stabilizerToggle.setBackgroundResource(R.color.green_alpha_55);
                                    } else {
                                        activity.stabilizerToggle.setTextOff(activity.getResources().getString(R.string.forced));
                                        activity.stabilizerToggle.setChecked(false);
                                        activity.stabilizerToggle.setBackgroundResource(R.color.yellow_alpha_55);
                                    }

                                    String msg = activity.getString(R.string.attempt_no) + intent.getIntExtra("", 0);
                                    activity.attemptText.setText(msg);
                                    activity.setConnecting(true);
                                    activity.forceButton.setText(activity.getString(R.string.force_stop));
                                    activity.connectionLight.setBackgroundResource(R.drawable.yellowlight);
                                    activity.connectionLight.startAnimation(activity.blinkAnimation);
                                } else {
                                    activity.statusText.setText(activity.getString(R.string.connected));
                                    activity.statusText.setBackgroundColor(ColorResources.get(context, R.color.green_alpha_55));
                                    activity.attemptText.setVisibility(View.GONE);
                                    activity.setConnecting(false);
                                    activity.forceButton.setText(activity.getString(R.string.force_connect));
                                    activity.connectionLight.setBackgroundResource(R.drawable.greenlight);
                                    activity.connectionLight.startAnimation(activity.blinkAnimation);
                                    activity.attemptText.setText(activity.defaultAttemptText);
                                    activity.stabilizerToggle.setTextOff(activity.getResources().getString(R.string.deactivated));
                                    activity.serviceToggle.setChecked(activity.isServiceRunning());
                                }
                            }

                            if (intent.getBooleanExtra("", false)) {
                                if (intent.getBooleanExtra("", false)) {
                                    activity.pingLight.setBackgroundResource(R.drawable.yellowlight);
                                    activity.pingLight.startAnimation(activity.blinkAnimation);
                                    activity.pingPanel.setBackgroundResource(R.color.yellow_alpha_55);
                                    activity.pingAnimation.stop();
                                    activity.pingerImage.setImageDrawable(DrawableResources.get(context, R.drawable.pinger1));
                                } else if (intent.getBooleanExtra("", false)) {
                                    activity.pingLight.setBackgroundResource(R.drawable.greenlight);
                                    activity.pingLight.startAnimation(activity.blinkAnimation);
                                    activity.pingPanel.setBackgroundResource(R.color.green_alpha_55);
                                    activity.pingerImage.setImageDrawable(DrawableResources.get(context, R.drawable.pinging));
                                    activity.pingAnimation = (AnimationDrawable) activity.pingerImage.getDrawable();
                                    activity.pingAnimation.start();
                                } else if (intent.getBooleanExtra("", false)) {
                                    activity.pingLight.setBackgroundResource(R.drawable.redlight);
                                    activity.pingPanel.setBackgroundResource(R.color.grey_alpha_55);
                                    activity.pingAnimation.stop();
                                    activity.pingLight.startAnimation(activity.blinkAnimation);
                                    activity.pingerImage.setImageDrawable(DrawableResources.get(context, R.drawable.pingeroff));
                                }
                            }
                        }
                    }
                }

                return;
            }

            default: {
                ActivityMain activity = this.activity;
                if (context == null) return;
                if (intent == null) return;
                if (intent.getIntExtra("", -1) == 0) {
                    try {
                        activity.broadcastManager.unregisterReceiver(this);
                        activity.batteryReceiver = null;
                    } catch (Exception e) {
                    }

                    MainCompanion companion = ActivityMain.companion;
                    BatteryOptimizationDialogFragment.newInstance(0).show(activity.getSupportFragmentManager(), "");
                    return;
                }

                return;
            }
        }
    }
}
