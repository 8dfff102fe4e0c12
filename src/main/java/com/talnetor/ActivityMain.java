/*
 * Runs the main screen of an app that watches and switches the mobile data link and a pinger,
 * shows status lights, and hosts banner ads in two orientations. onCreate reads the shared
 * SupersonicApp and its prefs, builds the pager and receivers, counts launches, and while "s" is
 * absent checks the signing certificate and stores a decrypted permission name under "s". onStart
 * and onStop bracket mainScreenStarted, and onResume and onPause register and unregister the
 * receivers and resume or pause the banners, so updateStatusViews repaints only while the screen
 * is visible. switchMobileData picks a root thread, a dialog or a ServiceForeground request
 * depending on root access and that stored permission. Banner AdViews live in static fields shared
 * by every instance and are kept current through refreshBannerAd.
 */
package com.talnetor;

import android.Manifest;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.gms.ads.AdActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdService;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAdsInitProvider;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.lang.reflect.Method;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import unnamed.AdSize;
import unnamed.ActivityTask;
import unnamed.AppPrefs;
import unnamed.ReceiverCompat;
import unnamed.RootActionThread;
import unnamed.ConnectionThread;
import unnamed.PagerBannerHolder;
import unnamed.DialogLauncher;
import unnamed.ConnectionStatus;
import unnamed.BannerAdListener;
import unnamed.StatusReceiver;
import unnamed.TabBannerHolder;
import unnamed.BatteryOptimizationDialogFragment;
import unnamed.IntegrityCheckTask;
import unnamed.RaterState;
import unnamed.AdRequestBuilder;
import unnamed.Dispatcher;
import unnamed.SplashExitListener;
import unnamed.OutputPumpTask;
import unnamed.ConnectListener;
import unnamed.MainPagerAdapter;
import unnamed.DismissListener;
import unnamed.DelayedAction;
import unnamed.MainCallbacks;
import unnamed.ProtoUtils;
import unnamed.EditorMem;

/**
 * Synchronized methods here lock on the activity, the same lock onCreate takes while building its
 * filters and receivers; app-wide flags such as mainScreenStarted are read or written under the
 * SupersonicApp lock.
 */
public class ActivityMain extends AppCompatActivity {
    /**
     * Static, so a banner outlives the activity instance; loadBannerAd replaces it and
     * refreshBannerAd may destroy it and set it back to null.
     */
    public static AdView portraitBannerAd;
    public static AdView landscapeBannerAd;
    /**
     * Zero means the current banner has no recorded load; refreshBannerAd shows a banner only when
     * this is nonzero and requests a new ad once it is more than 60000 ms old.
     */
    public static long portraitBannerLoadTime;
    public static long landscapeBannerLoadTime;
    public SupersonicApp supersonicApp;
    public byte[] xorKey;
    public int[] encodedKey;
    public String emptyDefault;
    public AppPrefs prefs;
    /**
     * Volatile because refreshBannerAd can read it from other threads; while true a hidden banner
     * stays hidden, though reload requests still go out.
     */
    public volatile boolean adsSuppressed;
    public final AtomicInteger pingCounter = new AtomicInteger();
    public LinearLayout bannerContainer;
    public ToggleButton primaryToggle, dataToggle, pingToggle;
    public TextView mainLight, mobileLight, wifiLight, pingLight, attemptsText;
    public ImageView connectionIcon, pingIcon;
    public AnimationDrawable connectingAnimation;
    public AnimationDrawable pingingAnimation;
    public Dispatcher broadcastManager;
    public PackageManager packageManager;
    public StatusReceiver networkReceiver;
    public StatusReceiver statusReceiver;
    public IntentFilter statusFilter;
    /**
     * While true, updateStatusViews returns at once, so the views are not repainted in the middle
     * of a connection change.
     */
    public volatile boolean connectionBusy = false;
    /**
     * Second gate of updateStatusViews, checked together with mainScreenStarted and
     * connectionBusy.
     */
    public volatile boolean started = false;
    public ConnectionThread connectionThread;
    public Animation pulseAnimation;
    public Animation fadeAnimation;
    public long lastLaunchTime;
    public ConnectivityManager connectivityManager;
    public MarqueeTextView tickerText;
    public Button primaryButton;
    public Button secondaryButton;
    public Button tertiaryButton;
    public AlertDialog exitDialog;
    public AlertDialog rootDialog;
    public StatusReceiver pendingReceiver;
    /**
     * resumePendingClicks replays the ping icon click when this is true and the permission is
     * granted, and clears it on refusal.
     */
    public boolean pendingPingClick;
    public boolean pendingConnectClick;
    public IntentFilter connectivityFilter;
    public ComponentName serviceComponent;
    public MainPagerAdapter pagerAdapter;
    public ViewPager2 viewPager;
    public ActivityResultLauncher<String> permissionLauncher;
    public volatile boolean skipNextToggle = false;

    public IntegrityCheckTask sharedHelper;

    /**
     * Three outcomes for POST_NOTIFICATIONS: when the system says a rationale is due, "ku" is
     * stored true and an uncancelable explanation with OK and Cancel appears; when no rationale is
     * due but "ku" was stored earlier, a cancelable alert is shown instead of a system prompt;
     * otherwise the system request is launched. The launcher stays null until the first onStart
     * registers it, so the method returns early before that.
     */
    public final void requestNotificationPermission() {
        if (this.permissionLauncher == null) return;

        if (shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {
            // "ku" records that a rationale has been shown, so a later call with no rationale due
            // can tell an earlier refusal from a first request.
            EditorMem editor = prefs.edit();
            editor.putBoolean("ku", true);
            editor.apply();
            // ConnectListener codes 1 and 2 separate the OK and Cancel answers.
            new AlertDialog.Builder(this)
                    .setTitle(R.string.missing_permission)
                    .setMessage(R.string.cannot_start_service_without_notification)
                    .setPositiveButton(android.R.string.ok, new ConnectListener(this, 1))
                    .setNegativeButton(android.R.string.cancel, new ConnectListener(this, 2))
                    .setIcon(android.R.drawable.ic_dialog_info)
                    .setCancelable(false)
                    .show();
        } else if (prefs.getBoolean("ku", false)) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.missing_permission)
                    .setMessage(R.string.cannot_start_service_without_notification)
                    .setPositiveButton(android.R.string.yes, new ConnectListener(this, 3))
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setCancelable(true)
                    .show();
        } else {
            this.permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
        }
    }

    /**
     * Builds a fresh AdView for one orientation, stores it in the matching static field with a
     * zero load time, and adds it hidden to the banner container for refreshBannerAd to reveal.
     * Synchronized on the activity like refreshBannerAd, which calls it and then reads the static
     * field back.
     */
    public final synchronized void loadBannerAd(final boolean isLandscape) {
        final AdView adView = new AdView(this);
        if (isLandscape) {
            // Zeroing the load time marks the new view as not yet loaded and makes the next age
            // check in refreshBannerAd request an ad.
            ActivityMain.landscapeBannerLoadTime = 0;
        } else {
            ActivityMain.portraitBannerLoadTime = 0;
        }
        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        // The size depends on the current window width, so a rotation needs a new view built here.
        adView.setAdSize(getAdSize());
        adView.setForegroundGravity(Gravity.CENTER);
        adView.setAdListener(new BannerAdListener(this, adView, isLandscape));
        if (isLandscape) {
            ActivityMain.landscapeBannerAd = adView;
        } else {
            ActivityMain.portraitBannerAd = adView;
        }
        if (bannerContainer == null) {
            // Looked up lazily; if the view is missing the banner is not added, but the static
            // field is still set.
            bannerContainer = findViewById(R.id.adLinearLayoutDashBoard);
        }
        if(bannerContainer!= null) {
            // The old banner is removed first, so the container holds a single AdView.
            bannerContainer.removeAllViews();
            // The banner is dimmed to 0.7 alpha with the classic theme or in night mode.
            if(supersonicApp.isClassicTheme() ||
                    (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) ==
                            Configuration.UI_MODE_NIGHT_YES) {
                adView.setAlpha(0.7f);
            } else adView.setAlpha(1f);
            // Starts hidden; refreshBannerAd shows it once it has a load time and the connection
            // is active.
            adView.setVisibility(View.GONE);
            bannerContainer.addView(adView);
        }
    }

    public final boolean hasActiveConnection() {
        return ConnectionStatus.get(this).isActive();
    }

    /**
     * Converts the usable window width from pixels to density-independent units for an adaptive
     * banner. For example 1080 px at density 2.75 gives 392.7, truncated to 392. On API 35 and
     * later the left and right system bar and cutout insets are subtracted first, so 1080 px with
     * a 60 px left inset gives 1020 / 2.75 = 370.
     */
    public final AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        int adWidthPixels = outMetrics.widthPixels;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            // Insets are null before the root view is attached, and then the full display width is
            // used.
            final android.view.View rootView = findViewById(R.id.act_main);
            WindowInsetsCompat insets = ViewCompat.getRootWindowInsets(rootView);
            if (insets != null) {
                // leave out the left and right insets
                Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
                adWidthPixels -= bars.left + bars.right;
            }
        }

        float density = outMetrics.density;
        int adWidth = (int) (adWidthPixels / density);
        return AdSize.forWidth(this, adWidth);
    }

    /**
     * Repaints the status lights, toggles, icons and ticker from app flags, the service component
     * state and the live network. The first block is skipped while forceStopped is set, because
     * the forced branch further down sets the main toggle and the mobile light itself.
     */
    public final synchronized void updateStatusViews() {
        // The views update only between onStart and onStop (mainScreenStarted), after started is
        // set, and while no connection change is busy.
        if (!(supersonicApp.getMainScreenStarted() && this.started && !this.connectionBusy)) {
            return;
        }
        if (!supersonicApp.getForceStopped()) {
            // An enabled service component means the main switch is on; the icon then shows
            // connected or connecting1 by the live connection state.
            if (packageManager.getComponentEnabledSetting(this.serviceComponent) == PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
                mainLight.setBackgroundResource(R.drawable.greenlight);
                primaryToggle.setChecked(true);
                primaryToggle.setBackgroundResource(R.color.green_alpha_55);
                mainLight.startAnimation(pulseAnimation);
                if (hasActiveConnection()) {
                    connectionIcon.setImageDrawable(ContextCompat.getDrawable(ActivityMain.this, R.drawable.connected));
                } else {
                    connectionIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.connecting1));
                }
            } else {
                mainLight.setBackgroundResource(R.drawable.lightoff);
                primaryToggle.setTextOff(getResources().getString(R.string.deactivated));
                primaryToggle.setChecked(false);
                primaryToggle.setBackgroundResource(R.color.grey_alpha_55);
                connectionIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.disconnected));
                mainLight.clearAnimation();
            }
            // Fetched again on each pass; the same field is also reassigned by isMobileDataEnabled
            // and isWifiConnected.
            connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo active = connectivityManager != null ? connectivityManager.getActiveNetworkInfo() : null;
            // A BLOCKED mobile network counts as connected for the light, as isWifiConnected does
            // for Wi-Fi.
            boolean isMobileConnected = active != null &&
                (active.getType() == ConnectivityManager.TYPE_MOBILE) &&
                    (active.isConnected() ||
                        active.getDetailedState() == NetworkInfo.DetailedState.BLOCKED);
            if(isMobileConnected) {
                mobileLight.setBackgroundResource(R.drawable.greenlight);
                mobileLight.startAnimation(pulseAnimation);
            } else {
                mobileLight.setBackgroundResource(R.drawable.lightoff);
                mobileLight.clearAnimation();
            }
            // skipNextToggle is a one-shot flag. One pass leaves dataToggle as it is and clears
            // the flag.
            if(skipNextToggle) {
                skipNextToggle = false;
            } else dataToggle.setChecked(isMobileDataEnabled());
        }
        // Ping section: a yellow light and stopped animation while the pinger waits, green and
        // running while it works; when stopped, red if it aborted and off otherwise.
        if (supersonicApp.getStabilizerRunning()) {
            pingToggle.setChecked(true);
            // The pinging drawable is loaded only when none is running, so repeated passes do not
            // restart its frames.
            if (pingingAnimation == null || !pingingAnimation.isRunning()) {
                pingIcon.setImageDrawable(ContextCompat.getDrawable(ActivityMain.this, R.drawable.pinging));
                pingingAnimation = (AnimationDrawable) pingIcon.getDrawable();
            }
            if (supersonicApp.getPingerWaiting()) {
                pingLight.setBackgroundResource(R.drawable.yellowlight);
                pingLight.startAnimation(pulseAnimation);
                pingToggle.setBackgroundResource(R.color.yellow_alpha_55);
                pingingAnimation.stop();
            } else {
                pingLight.setBackgroundResource(R.drawable.greenlight);
                pingLight.startAnimation(pulseAnimation);
                pingToggle.setBackgroundResource(R.color.green_alpha_55);
                pingingAnimation.start();
            }
        } else {
            if (supersonicApp.getPingerAborted()) {
                pingLight.setBackgroundResource(R.drawable.redlight);
                pingLight.startAnimation(pulseAnimation);
            } else {
                pingLight.setBackgroundResource(R.drawable.lightoff);
                pingLight.clearAnimation();
            }
            pingToggle.setChecked(false);
            pingToggle.setBackgroundResource(R.color.grey_alpha_55);
            pingingAnimation.stop();
            pingIcon.setImageDrawable(ContextCompat.getDrawable(ActivityMain.this, R.drawable.pingeroff));
        }
        // Ticker priority: an active connection wins, then a forced stop shows connecting,
        // otherwise disconnected.
        if (hasActiveConnection()) {
            tickerText.setText(getString(R.string.connected));
            tickerText.setBackgroundColor(ContextCompat.getColor(this, R.color.green_alpha_55));
            setConnectingAnimation(false);
        } else if (supersonicApp.getForceStopped()) {
            // setConnectingAnimation latches on its flag, so the second true call a few lines
            // below has no further effect.
            setConnectingAnimation(true);
            // A forced stop with checked internet still shows the switch as on; without it the off
            // text becomes the forced label on a yellow background.
            if (supersonicApp.getCheckedInternet()) {
                primaryToggle.setChecked(true);
                primaryToggle.setBackgroundResource(R.color.green_alpha_55);
            } else {
                primaryToggle.setTextOff(getResources().getString(R.string.forced));
                primaryToggle.setChecked(false);
                primaryToggle.setBackgroundResource(R.color.yellow_alpha_55);
            }
            setConnectingAnimation(true);
            tickerText.setText(getString(R.string.connecting));
            tickerText.setBackgroundColor(ContextCompat.getColor(this, R.color.yellow_alpha_55));
            // Overrides the mobile light set earlier in this pass, showing yellow while
            // connecting.
            mobileLight.setBackgroundResource(R.drawable.yellowlight);
            mobileLight.startAnimation(pulseAnimation);
        } else {
            tickerText.setText(getString(R.string.disconnected));
            tickerText.setBackgroundColor(ContextCompat.getColor(this, R.color.grey_alpha_55));
        }
        // Green when Wi-Fi is the connected active network, yellow when the Wi-Fi radio is on but
        // not connected, off when the radio is off or WifiManager is unavailable.
        if (isWifiConnected()) {
            wifiLight.setBackgroundResource(R.drawable.greenlight);
            wifiLight.startAnimation(pulseAnimation);
        } else {
            WifiManager wlan = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wlan != null && wlan.isWifiEnabled()) {
                wifiLight.setBackgroundResource(R.drawable.yellowlight);
                wifiLight.startAnimation(pulseAnimation);
            } else {
                wifiLight.setBackgroundResource(R.drawable.lightoff);
                wifiLight.clearAnimation();
            }
        }
    }

    /**
     * connectingAnimationOn latches the animation. A true call starts it only once, a false call
     * stops it only once, and repeated calls with the same value do nothing.
     */
    public final void setConnectingAnimation(boolean state) {
        if (state) {
            boolean connectingAnimationOn;
            synchronized (supersonicApp) {
                connectingAnimationOn = supersonicApp.connectingAnimationOn;
            }
            if (!connectingAnimationOn) {
                // The connecting drawable is kept in connectingAnimation so the false branch can
                // stop the same instance.
                connectionIcon.setImageDrawable(ContextCompat.getDrawable(ActivityMain.this, R.drawable.connecting));
                connectingAnimation = (AnimationDrawable) connectionIcon.getDrawable();
                connectingAnimation.start();
                supersonicApp.setConnectingAnimationOn(true);
            }
        } else if (supersonicApp.getConnectingAnimationOn()) {
            supersonicApp.setConnectingAnimationOn(false);
            try {
                // connectingAnimation can be null if the flag was set without this method
                // starting it; the exception is swallowed.
                connectingAnimation.stop();
            } catch (Exception ignored) {
            }
            // After stopping, the icon falls back to the still images updateStatusViews uses:
            // connected or connecting1 when the service component is enabled, disconnected
            // otherwise.
            if(packageManager.getComponentEnabledSetting(this.serviceComponent)==
                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {

                if(hasActiveConnection()) {
                    connectionIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.connected));
                } else connectionIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.connecting1));

            } else connectionIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.disconnected));

        }
    }

    /**
     * Keeps one orientation's banner in step with the "0x" flag, ad initialization and connection
     * state. With "0x" false the banner is hidden, destroyed and nulled, and "cu" and "33" are
     * broadcast even when there was no banner. Otherwise an existing banner is shown when it is
     * loaded, hidden, not suppressed and the connection is active, and it gets a new request once
     * its load time is over 60000 ms old.
     */
    public final synchronized void refreshBannerAd(boolean isLandscape) {
        AdView adView = isLandscape ? landscapeBannerAd : portraitBannerAd;
        if (!this.prefs.getBoolean("0x", true)) {
            if (adView != null) {
                adView.setVisibility(View.GONE);
                adView.destroy();
                if (isLandscape) {
                    landscapeBannerAd = null;
                } else {
                    portraitBannerAd = null;
                }
            }
            broadcastManager.dispatchBroadcast(new Intent("cu"));
            broadcastManager.dispatchBroadcast(new Intent("33"));
            return;
        }
        // Nothing happens until adsInitialized is set.
        if (!supersonicApp.adsInitialized.get()) return;
        if (adView != null) {
            long loadTime = isLandscape ? landscapeBannerLoadTime : portraitBannerLoadTime;
            if (!adsSuppressed) {
                if (loadTime != 0) {
                    if (adView.getVisibility() == View.GONE) {
                        if (ConnectionStatus.get(supersonicApp).isActive()) {
                            adView.setVisibility(View.VISIBLE);
                            adView.startAnimation(AnimationUtils.loadAnimation(supersonicApp, R.anim.slide_in_bottom));
                        }
                    }
                }
            }
            // With a zero load time the age equals the current epoch time, so an unloaded banner
            // gets a request at once; a banner loaded 30 s ago is left alone.
            long adAge = System.currentTimeMillis() - loadTime;
            if (adAge > 60000) {
                AdRequestBuilder adRequest = new AdRequestBuilder(2);
                adView.loadAd(new AdRequest(adRequest));
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) return;
        else {
            // Below API 35 a missing banner is created here; on API 35 and later it stays missing
            // and the method has already returned. Because loadBannerAd zeroes the load time, the
            // show step below is skipped and the age check requests an ad straight away.
            loadBannerAd(isLandscape);
            // Read back from the static field that loadBannerAd has just set.
            adView = isLandscape ? landscapeBannerAd : portraitBannerAd;
            long loadTime = isLandscape ? landscapeBannerLoadTime : portraitBannerLoadTime;
            if (!adsSuppressed) {
                if (loadTime != 0) {
                    if (adView.getVisibility() == View.GONE) {
                        if (ConnectionStatus.get(supersonicApp).isActive()) {
                            adView.setVisibility(View.VISIBLE);
                            adView.startAnimation(AnimationUtils.loadAnimation(supersonicApp, R.anim.slide_in_bottom));
                        }
                    }
                }
            }
            if (System.currentTimeMillis() - loadTime > 60000) {
                AdRequestBuilder adRequest = new AdRequestBuilder(2);
                adView.loadAd(new AdRequest(adRequest));
            }
        }
    }

    public final void switchMobileData(final Context context, final boolean enable) throws Exception {
        // Root access is three-state; null means unchecked. It is filled in once, by the root check:
        // the PATH scan when "u" is true, false when "u" is false.
        new ActivityTask(this, 2).run();
        // With root access, RootActionThread performs the switch on its own thread and this method
        // returns normally.
        if (supersonicApp.getRootAvailable()) {
            new RootActionThread(this, enable).start();
        } else {
            // API 23 and lower without root: a root-not-found dialog is shown and an Exception
            // thrown; if the activity is finishing, no dialog is shown and the method returns
            // without switching.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                rootDialog = new AlertDialog.Builder(context)
                        .setTitle(getString(R.string.root_not_found))
                        .setPositiveButton(android.R.string.ok, null)
                        .setOnDismissListener(new DismissListener(0,this))
                        .setIcon(android.R.drawable.ic_dialog_alert).create();
                if (!isDestroyed() && !isFinishing()) {
                    rootDialog.show();
                    throw new Exception();
                }
            } else {
                // Above API 23 without root, the switch goes through ServiceForeground when the
                // permission named under "s", stored by onCreate, is granted; otherwise the "ws"
                // dialog is shown unless finishing, and an Exception is thrown either way.
                if (checkCallingOrSelfPermission(this.prefs.getString("s", this.emptyDefault)) ==
                        PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(supersonicApp, ServiceForeground.class)
                            .putExtra("jy", true);
                    // "1e" is 1 to switch mobile data on and -1 to switch it off.
                    intent.putExtra("1e", !enable ? -1 : 1);
                    startService(intent);
                } else {
                    if (!isFinishing() && !isDestroyed()) {
                        DialogLauncher.newInstance(0)
                                .show(getSupportFragmentManager(), "ws");
                    }
                    throw new Exception();
                }
            }
        }
    }

    /**
     * Reads the mobile data switch through ConnectivityManager's getMobileDataEnabled by
     * reflection, since that method is not part of the public SDK. If the class declares no such
     * method, the global "mobile_data" setting decides, with 1 meaning on and a missing value read
     * as off; any other failure gives false.
     */
    public final boolean isMobileDataEnabled() {

        // Get ConnectivityManager
        connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        if (connectivityManager==null){
            return false;
        }
        try {
            // Resolves the runtime class of the manager; getDeclaredMethod searches only that
            // class and not its superclasses.
            final Class<?> mClass = Class.forName(connectivityManager.getClass().getName());

            // Getting getMobileDataEnabled() Method of mClass Object
            final Method mMethod = mClass.getDeclaredMethod("getMobileDataEnabled");

            // Allows the reflected Method to be used
            mMethod.setAccessible(true);

            // Get mobileDataEnabled Value by method of mMethod Object
            return (boolean) mMethod.invoke(connectivityManager);
        } catch (final NoSuchMethodException ignored) {
            return Settings.Global.getInt(getContentResolver(), "mobile_data", 0) == 1;
        } catch (final Exception ignored) {
            return false;
        }
    }

    /**
     * True only when the active network is Wi-Fi and is connected or BLOCKED; a missing manager,
     * no active network or another network type gives false.
     */
    public final boolean isWifiConnected() {
        boolean result = false;
        connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo info;
        if (connectivityManager != null) {
            info = connectivityManager.getActiveNetworkInfo();
        } else {
            info = null;
        }
        if (info == null) {
            result = false;
        } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            result = info.isConnected() ||
                    info.getDetailedState() == NetworkInfo.DetailedState.BLOCKED;
        }
        return result;
    }

    /**
     * The "0x" flag and adsInitialized gate thread creation.
     */
    public final synchronized void startConnectionThread() {
        if (!this.prefs.getBoolean("0x", true) ||
                !this.supersonicApp.adsInitialized.get()) return;
        // With consent given and the log page showing, a mode 1 thread is started without being
        // stored, so it is neither tracked nor interrupted later; otherwise a running mode 0
        // thread is interrupted and replaced by a new one kept in connectionThread.
        if (supersonicApp.getConsentGiven() && supersonicApp.getLogPageShowing()) {
            new ConnectionThread(this, 1).start();
        } else {
            if (connectionThread!=null && connectionThread.isAlive()) {
                connectionThread.interrupt();
            }
            connectionThread = new ConnectionThread(this, 0);
            connectionThread.start();
        }
    }

    /**
     * A grant or a null argument replays the ping click first and then the connect click, clearing
     * each flag before its click.
     */
    public final void resumePendingClicks(Boolean pingGranted) {
        if (pingGranted == null || pingGranted) {
            if (this.pendingPingClick) {
                this.pendingPingClick = false;
                this.pingIcon.performClick();
            }
            if (this.pendingConnectClick) {
                this.pendingConnectClick = false;
                this.connectionIcon.performClick();
            }
        } else {
            // A refusal drops the waiting clicks, so a later grant does not replay them.
            this.pendingPingClick = false;
            this.pendingConnectClick = false;
        }
    }

    /**
     * Request codes: 118 is ignored, 395 continues through openActivityWithAd with a null intent,
     * 100 replays or drops waiting clicks by the current notification permission, and 2 shows the
     * battery dialog.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode==118){return;}
        if (requestCode == 395) {
            supersonicApp.openActivityWithAd(null, this);
            return;
        }
        if (requestCode == 100) {
            // Below API 33 a result for code 100 leaves the waiting click flags as they are.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                resumePendingClicks(ContextCompat.checkSelfPermission(supersonicApp, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED);
            }
        } else {
            if (requestCode == 2) {
                PowerManager powerMgr = (PowerManager) getSystemService(Context.POWER_SERVICE);
                // Dialog variant 2 when the app is already exempt from battery optimizations,
                // variant 1 when not; both use the tag "bd".
                if (powerMgr.isIgnoringBatteryOptimizations(getPackageName())) {
                    BatteryOptimizationDialogFragment.newInstance(2)
                            .show(getSupportFragmentManager(),"bd");
                } else {
                    BatteryOptimizationDialogFragment.newInstance(1)
                            .show(getSupportFragmentManager(), "bd");
                }
            }
        }
    }

    /**
     * The app object is fetched first because the theme choice and prefs come from it, and
     * setTheme runs before super.onCreate and setContentView so the chosen theme applies to the
     * inflated layout.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        SupersonicApp app = supersonicApp = (SupersonicApp) getApplicationContext();
        
        xorKey = new byte[] { 5, 12, -2, -44, 10, -21, 0, -51, 16, 0, -48 };
        prefs = app.prefs;
        emptyDefault = "";
        // The splash exit listener is attached only when the launch intent carries "bu" and the
        // platform has the API 31 splash screen; the extra is removed in both cases.
        if(getIntent().hasExtra("bu")) {
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.S) {
                getSplashScreen().setOnExitAnimationListener(new SplashExitListener(this, 1));
            }
        }
        getIntent().removeExtra("bu");
        if(supersonicApp.isClassicTheme()) {
            setTheme(R.style.AppTheme);
        } else setTheme(R.style.DeviceDefault);
        // "x" defaults to true and selects which of the two int arrays is kept in encodedKey.
        if(this.prefs.getBoolean("x", true)) {
            encodedKey = new int[] { 43, -85, -13, -159, -83, -158, -46,
                    -125, -44, -72, -178, -42, -156, -73, -62, 11, 70, -58 };
        } else {
            encodedKey = new int[] { -43, 31, -113, -35, -108, 6, -71, 12,
                    -14, -118, 20, -92, -7, 6, 81, 142, 16};
        }
        SharedPreferences.Editor editor = supersonicApp.prefsEditor;
        // Started on its own thread before super.onCreate, with the app's shared prefs editor.
        new Thread(new OutputPumpTask(1, this, editor)).start();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            android.view.View rootView = findViewById(R.id.act_main);
            ViewCompat.setOnApplyWindowInsetsListener(
                    rootView, new MainCallbacks(this));
        }
        pagerAdapter = new MainPagerAdapter(this, 0);
        viewPager = findViewById(R.id.mainViewpager);
        // Keeps up to two pages on each side of the current page alive offscreen.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(pagerAdapter);
        // Opens on the page saved under "r", page 1 by default, without a scroll animation.
        viewPager.setCurrentItem(prefs.getInt("r", 1), false);
        TabLayout tabLayout = findViewById(R.id.mainIndicator);
        // A second MainCallbacks instance serves as the mediator's tab configuration strategy.
        new TabLayoutMediator(tabLayout, viewPager, new MainCallbacks(this)).attach();
        // Built under the activity lock that the synchronized methods use, so code that later
        // takes that lock sees the filters and receivers fully set.
        synchronized (ActivityMain.this) {
            this.connectivityFilter = new IntentFilter();
            this.connectivityFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            this.statusFilter = new IntentFilter();
            this.statusFilter.addAction("s4");
            this.statusFilter.addAction("d2");
            this.broadcastManager = Dispatcher.getInstance(this);
            // onResume registers networkReceiver with the system connectivity filter and
            // statusReceiver with the local "s4" and "d2" filter through the Dispatcher; onPause
            // unregisters both.
            this.networkReceiver = new StatusReceiver(this, 0);
            this.statusReceiver = new StatusReceiver(this, 1);
        }
        // RaterState carries step, factor, app and prefs for the launch counting, the delayed task
        // and the string built below.
        RaterState raterState = new RaterState();
        raterState.step = 1;
        SupersonicApp applicationContext = (SupersonicApp) getApplicationContext();
        raterState.app = applicationContext;
        AppPrefs appPrefs = applicationContext.prefs;
        raterState.prefs = appPrefs;
        // "q" counts launches and "y" holds the first launch time in milliseconds.
        long launchCount = appPrefs.getLong("q", 0L);
        long firstLaunch = ((SharedPreferences) raterState.prefs).getLong("y", 0L);
        // a first-launch time without a launch count stops the process
        if (launchCount == 0L && firstLaunch != 0L) {
            // halt ends the process at once without running shutdown hooks.
            Runtime.getRuntime().halt(0);
        }
        // With "e" true, the counting, the delayed task and the certificate step are all skipped.
        if (!((SharedPreferences) raterState.prefs).getBoolean("e", false)) {
            SharedPreferences.Editor raterEditor = ((SupersonicApp) raterState.app).prefsEditor;
            // Counts this launch; the check below uses the count from before this increment.
            raterEditor.putLong("q", launchCount + 1L);
            if (firstLaunch == 0L) {
                firstLaunch = System.currentTimeMillis();
                raterEditor.putLong("y", firstLaunch);
            }
            // Fires from the seventh launch on, once 48 hours (172800000 ms) have passed since the
            // first. Example: with six earlier launches and a first launch three days back,
            // OutputPumpTask runs 2 s later on the main thread's looper.
            if (launchCount >= 6L && System.currentTimeMillis() >= firstLaunch + 172800000L) {
                new Handler().postDelayed(new OutputPumpTask(raterState, this, 3), 2000L);
            }
            raterState.factor = 3;
            // The certificate step runs while "s" is absent from the prefs.
            if (!((SharedPreferences) raterState.prefs).contains("s")) {
                String algorithm = new String(new byte[]{68, 69, 83});
                StringBuilder builder = new StringBuilder("");
                // read the signing certificate
                Signature[] signatures = null;
                int hashCode;
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        signatures = getPackageManager().getPackageInfo(getPackageName(),
                                PackageManager.GET_SIGNING_CERTIFICATES).signingInfo.getSigningCertificateHistory();
                    } else {
                        signatures = getPackageManager().getPackageInfo(getPackageName(),
                                PackageManager.GET_SIGNATURES).signatures;
                    }
                    // Only the first signature's hash is used; an exception anywhere in the lookup
                    // leaves hashCode at 0.
                    hashCode = signatures[0].hashCode();
                } catch (Exception e) {
                    hashCode = 0;
                }
                // A failed lookup leaves signatures null, and the process exits with the hash
                // value as its status.
                if (signatures == null) {
                    System.exit(hashCode);
                }
                int tamperedHash = hashCode + 1;
                // With the expected hash, each of the three ad components whose state is above
                // ENABLED, that is one of the disabled states, is set back to enabled; a default
                // state is left as it is.
                if (hashCode == -1546282554) {
                    PackageManager pm = getPackageManager();
                    ComponentName[] adComponents = {new ComponentName(this, AdActivity.class),
                            new ComponentName(this, AdService.class),
                            new ComponentName(this, MobileAdsInitProvider.class)};
                    for (ComponentName name : adComponents) {
                        if (pm.getComponentEnabledSetting(name) > PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
                            pm.setComponentEnabledSetting(name, PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                                    PackageManager.DONT_KILL_APP);
                        }
                    }
                } else {
                    // unknown signature: disable the receivers and quit
                    PackageManager pm = getPackageManager();
                    pm.setComponentEnabledSetting(new ComponentName(this, ReceiverConnectivityChanged.class),
                            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
                    pm.setComponentEnabledSetting(new ComponentName(this, ReceiverBootComplete.class),
                            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
                    android.os.Process.killProcess(android.os.Process.myPid());
                    System.exit(0);
                }
                // The hash is read again from the same first signature; the process exits with
                // status 1 if it equals the first hash plus one.
                int certificateHash = signatures[0].hashCode();
                if (certificateHash == tamperedHash) {
                    System.exit(1);
                }
                // The key text is the decimal form of the hash; DESKeySpec takes its first eight
                // bytes and throws on a shorter text, which leaves permissionName null.
                String keyText = builder.append(certificateHash).toString();
                // step starts at 1 and factor at 3, so the numbers appended here are 1, 6, 3 and
                // 1, after which step is 2.
                StringBuilder cipherBuilder = new StringBuilder().append(raterState.step).append("/BDVHT")
                        .append(raterState.factor * 2).append("N").append(raterState.factor).append("O")
                        .append(raterState.step++).append("j");
                int factor = raterState.factor;
                // factor becomes 9 and is appended, step 2 follows, then factor drops to 8, and
                // that 8 is also the value passed to ProtoUtils.build with the literal.
                String cipherText = ProtoUtils.build(cipherBuilder.append(raterState.factor = factor * factor)
                        .append("YQf").append(raterState.step).append("Sqnrskm").append(--raterState.factor)
                        .append("tQvzERaPhtm"), raterState.factor, "MMybAVABqwRgwdJXMjZPyPTCjN");
                // decrypt the permission name stored under "s"
                String permissionName;
                if (keyText != null && cipherText != null) {
                    try {
                        // The text is decoded as Base64 without padding or line wrapping; a bad
                        // input, key or padding is caught and yields null.
                        byte[] encrypted = Base64.decode(cipherText, Base64.NO_PADDING | Base64.NO_WRAP);
                        DESKeySpec spec = new DESKeySpec(keyText.getBytes());
                        SecretKey key = SecretKeyFactory.getInstance(algorithm).generateSecret(spec);
                        Cipher cipher = Cipher.getInstance(algorithm);
                        cipher.init(Cipher.DECRYPT_MODE, key);
                        byte[] decrypted = cipher.doFinal(encrypted);
                        permissionName = new String(decrypted);
                    } catch (Exception e) {
                        permissionName = null;
                    }
                } else {
                    permissionName = null;
                }
                // Putting null removes "s", so after a failed decryption the certificate step runs
                // again on the next create.
                raterEditor.putString("s", permissionName);
            }
            // One apply commits the launch count, first launch time and "s" together.
            raterEditor.apply();
        }
        packageManager = getPackageManager();
        // lastLaunchTime holds the first launch time "y", not the time of the latest launch.
        lastLaunchTime = prefs.getLong("y", 0L);
        int openCount = prefs.getInt("g", 0);
        // "g" counts opens up to 5 and then stops changing; this editor is the same prefsEditor
        // used above.
        if (openCount < 5) {
            editor.putInt("g", openCount + 1);
            editor.apply();
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // "h0" closes the screen; the new intent still replaces the stored one, so later reads of
        // getIntent in onStart and onResume see its extras.
        if (intent.getBooleanExtra("h0", false)) {
            finish();
            intent.removeExtra("h0");
        }
        setIntent(intent);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_exit) {
            finish();
        } else if (id == R.id.action_settings) {
            Intent intent = new Intent(this, ActivitySettings.class);
            // Settings is opened through openActivityWithAd rather than started directly.
            supersonicApp.openActivityWithAd(intent, this);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onPause() {
        try {
            // Each unregister sits in its own try, so a failure for a receiver that is not
            // registered does not skip the next steps.
            unregisterReceiver(networkReceiver);
        } catch (Exception ignored) {
        }
        try {
            broadcastManager.unregisterReceiver(statusReceiver);
        } catch (Exception ignored) {
        }
        // Only the banners for the current orientation are paused, the same set onResume resumes.
        boolean isLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        try {
            if (isLandscape) {
                if (landscapeBannerAd != null) landscapeBannerAd.pause();
                if (TabBannerHolder.landscapeBanner != null ) TabBannerHolder.landscapeBanner.pause();
                if (PagerBannerHolder.landscapeBanner != null) PagerBannerHolder.landscapeBanner.pause();
            } else {
                if (portraitBannerAd != null) portraitBannerAd.pause();
                if (TabBannerHolder.portraitBanner != null) TabBannerHolder.portraitBanner.pause();
                if (PagerBannerHolder.portraitBanner != null) PagerBannerHolder.portraitBanner.pause();
            }
        } catch (Exception ignored) {
        }
        // When finishing, the pending receiver is dropped and open dialogs are dismissed so their
        // windows do not outlive the activity.
        if (isFinishing()) {
            if (pendingReceiver != null) {
                try {
                    broadcastManager.unregisterReceiver(pendingReceiver);
                } catch (Exception ignored) {
                }
            }
            try {
                if (exitDialog != null && exitDialog.isShowing())
                    exitDialog.dismiss();
                if (rootDialog != null && rootDialog.isShowing())
                    rootDialog.dismiss();
            } catch (Exception ignored) {
            }
            boolean debugMode;
            synchronized (supersonicApp) {
                debugMode = supersonicApp.debugMode;
            }
            // In debug mode, when "sn" or "de" is set an RTC alarm starts ServiceForeground with
            // "vf" 500 ms later before the process exits; without either flag the process exits
            // with no restart. FLAG_CANCEL_CURRENT replaces an earlier pending intent with request
            // code 7223344.
            if (debugMode) {
                try {
                    if (prefs.getBoolean("sn", false) ||
                            prefs.getBoolean("de", false)) {
                        AlarmManager alarmMgr = (AlarmManager) getSystemService(ALARM_SERVICE);
                        if (alarmMgr != null) {
                            Intent restartServiceIntent = new Intent(getApplicationContext(), ServiceForeground.class).putExtra("vf", true);
                            PendingIntent pendingRestartService = PendingIntent.getService(getApplicationContext(), 7223344, restartServiceIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                            alarmMgr.set(AlarmManager.RTC, System.currentTimeMillis() + 500, pendingRestartService);
                        }
                    }
                    System.exit(0);
                } catch (Exception ignored) {
                }
            }
        }
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        Intent intent = getIntent();
        // "gm" asks for the notification permission on API 33 and later and is then removed; below
        // API 33 the extra is kept.
        if(intent.getBooleanExtra("gm", false)) {
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.TIRAMISU) {
                requestNotificationPermission();
                intent.removeExtra("gm");
            }
        }
        android.view.View rootView = getWindow().getDecorView().getRootView();
        // Posted to the decor view, so OutputPumpTask mode 0 runs on the UI thread after onResume
        // returns.
        rootView.post(new OutputPumpTask(0, this, rootView));
        broadcastManager.registerReceiver(statusReceiver, statusFilter);
        // RECEIVER_NOT_EXPORTED stops broadcasts sent by other apps from reaching this receiver;
        // ReceiverCompat passes the flag on.
        ReceiverCompat.registerReceiver(this, networkReceiver, connectivityFilter, Context.RECEIVER_NOT_EXPORTED);
        boolean isLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        try {
            if (isLandscape) {
                if (landscapeBannerAd != null) landscapeBannerAd.resume();
                if (TabBannerHolder.landscapeBanner != null) TabBannerHolder.landscapeBanner.resume();
                if (PagerBannerHolder.landscapeBanner != null) PagerBannerHolder.landscapeBanner.resume();
            } else {
                if (portraitBannerAd != null) portraitBannerAd.resume();
                if (TabBannerHolder.portraitBanner != null) TabBannerHolder.portraitBanner.resume();
                if (PagerBannerHolder.portraitBanner != null) PagerBannerHolder.portraitBanner.resume();
            }
        } catch(Exception ignored) {}
        long startTime;
        synchronized (supersonicApp) {
            startTime = supersonicApp.startTime;
        }
        // adHelper.resume runs at most once per 300000 ms (5 minutes); with startTime 0 the first
        // resume triggers it and stores the current time.
        if(startTime+300000<System.currentTimeMillis()) {
            supersonicApp.setStartTime(System.currentTimeMillis());
            supersonicApp.adHelper.resume();
        }
    }

    @Override
    public final void onStart() {
        // mainScreenStarted is set before super.onStart, so status updates triggered during start
        // are not dropped.
        synchronized (supersonicApp) {
            supersonicApp.mainScreenStarted = true;
        }
        super.onStart();
        // Registered on each start and unregistered in onStop; requestNotificationPermission
        // launches it between the two.
        this.permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(), new MainCallbacks(this));
        Intent checkIntent = getIntent();
        if (checkIntent.getBooleanExtra("da", false)) {
            // "da" is removed before the 500 ms DelayedAction is posted, so the action fires once
            // per intent.
            checkIntent.removeExtra("da");
            new Handler().postDelayed(new DelayedAction(this, 1), 500);
        }
    }

    @Override
    public final void onStop() {
        // Cleared before super.onStop, so updateStatusViews stops repainting from this point.
        synchronized (supersonicApp) {
            supersonicApp.mainScreenStarted = false;
        }
        super.onStop();
        // Pairs with the registration in onStart.
        this.permissionLauncher.unregister();
    }
}
