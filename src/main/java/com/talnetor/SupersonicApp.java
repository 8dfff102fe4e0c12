/*
 * Holds process-wide state for the app and sets up its services at launch. onCreate loads
 * preferences, applies the night mode, registers a connectivity receiver and an activity tracker,
 * creates the billing singleton, may start the ad SDKs and creates a notification channel. Ad
 * setup goes through initSdk, which builds the AdManager and then runs initAds either directly or
 * through a RetryConnectionTask; adsInitialized marks that initAds has finished.
 * openActivityWithAd uses the same AdManager and a saved launch counter to choose between opening
 * a screen and showing an interstitial. Many flags are read and written through synchronized
 * accessors that share this instance's monitor with initSdk and updateKeyCounter.
 */
package com.talnetor;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.AudioAttributes;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.RemoteException;
import android.provider.Settings;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.ads.mediation.pangle.PangleMediationAdapter;
import com.google.android.gms.ads.AdActivity;
import com.google.android.gms.ads.MobileAds;
import com.mbridge.msdk.out.MBridgeSDKFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import unnamed.AdManager;
import unnamed.ActivityLifecycleTracker;
import unnamed.AdapterCreator;
import unnamed.AppPrefs;
import unnamed.AppStartObserver;
import unnamed.BillingManager;
import unnamed.BooleanFlags;
import unnamed.ComponentWarmer;
import unnamed.ConfigKeys;
import unnamed.ConsentManager;
import unnamed.DispatcherCallback;
import unnamed.Dispatcher;
import unnamed.ErrorLogger;
import unnamed.FlagsHolder;
import unnamed.InitListenerAdapter;
import unnamed.InitTask;
import unnamed.Logger;
import unnamed.MobileAdsInitializer;
import unnamed.NotificationHelper;
import unnamed.PrefsConfig;
import unnamed.RequestConfiguration;
import unnamed.RetryConnectionTask;
import unnamed.ThreadPools;

/**
 * Other components reach this shared state by casting getApplicationContext() to this type, as the
 * widgets here do.
 */
public class SupersonicApp extends Application {

    public static final int DEFAULT_VALUE = 0;

    /**
     * These flags go through synchronized getters and setters on this instance, so callers on
     * different threads share one monitor.
     */
    public boolean mainScreenStarted = false;
    public boolean pingerAborted = false;
    public boolean consentGiven = false;
    public boolean resetting = false;
    public boolean stabilizerRunning = false;
    public boolean pingerWaiting = false;
    public boolean connectingAnimationOn = false;
    public boolean autoReconnectActive = false;
    public boolean logPageShowing = false;
    public boolean checkedInternet = false;
    public boolean forceStopped = false;
    public boolean settingsChanged = false;
    /** Set while the monitor service (ServiceArBcMonitor, or the older ArBcMonitorService) runs. */
    public boolean monitorServiceRunning = false;
    /**
     * Null until setRootAvailable stores a value, so callers can tell an unchecked state from
     * false.
     */
    public Boolean rootAvailable = null;
    /**
     * Holds the keys whose counters updateKeyCounter keeps in counterMap. A key is removed from
     * here when its counter reaches -3, and setKeyList swaps in a new list and clears every
     * counter.
     */
    public List keyList = new ArrayList();

    /**
     * isShowingAd reads this to detect a full-screen ad activity in front; it is volatile so reads
     * on other threads see the latest write.
     */
    public volatile Activity resumedActivity;
    public volatile Activity currentActivity;

    /**
     * Per-key counters for updateKeyCounter. An increment raises a value below 2 by one and stores
     * 97 for any value of 2 or more; a decrement subtracts one.
     */
    public final HashMap counterMap = new HashMap();
    public volatile int pingerGeneration;
    public volatile int reconnectGeneration;
    /**
     * Set to the wall-clock time in onCreate; setStartTime can replace it.
     */
    public long startTime;

    @SuppressWarnings("WeakerAccess")
    public BillingManager adHelper;

    @SuppressWarnings("WeakerAccess")
    public AdManager adManager;

    @SuppressWarnings("WeakerAccess")
    public boolean debugMode = false;

    public AppPrefs prefs;
    public SharedPreferences.Editor prefsEditor;

    /**
     * Set only at the end of initAds. initSdk returns at once when this is true, so the SDK setup
     * is not repeated after it completes.
     */
    public final AtomicBoolean adsInitialized = new AtomicBoolean(false);
    public volatile boolean startAdPending = false;

    // SYNCHRONIZED SETTERS AND GETTERS //
    public final synchronized void setPingerAborted(boolean pingerAborted) {
        this.pingerAborted = pingerAborted;
    }

    public final synchronized void setResetting(boolean resetting) {
        this.resetting = resetting;
    }

    public final synchronized void setSettingsChanged(boolean settingsChanged) {
        this.settingsChanged = settingsChanged;
    }

    public final synchronized void setStabilizerRunning(boolean stabilizerRunning) {
        this.stabilizerRunning = stabilizerRunning;
    }

    public final synchronized void setPingerWaiting(boolean pingerWaiting) {
        this.pingerWaiting = pingerWaiting;
    }

    public final synchronized void setStartTime(long time) {
        startTime = time;
    }

    public final synchronized void setConnectingAnimationOn(boolean connectingAnimationOn) {
        this.connectingAnimationOn = connectingAnimationOn;
    }

    public final synchronized void setAutoReconnectActive(boolean autoReconnectActive) {
        this.autoReconnectActive = autoReconnectActive;
    }

    public final synchronized void setCheckedInternet(boolean checkedInternet) {
        this.checkedInternet = checkedInternet;
    }

    public final synchronized void setForceStopped(boolean forceStopped) {
        this.forceStopped = forceStopped;
    }

    public final synchronized void setRootAvailable(Boolean rootAvailable) {
        this.rootAvailable = rootAvailable;
    }

    public final synchronized void setCurrentActivity(Activity activity) {
        currentActivity = activity;
    }

    /**
     * Sets the app's night mode through UiModeManager on API 31 and later and does nothing below
     * that. 2 selects night, 1 selects day, and any other value, such as the -1 that onCreate
     * passes, selects automatic.
     */
    @TargetApi(Build.VERSION_CODES.S)
    public final void applyNightMode(int nightMode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            UiModeManager modeManager = getSystemService(UiModeManager.class);

            if (modeManager != null){
                switch (nightMode) {
                    case 2:
                        modeManager.setApplicationNightMode(UiModeManager.MODE_NIGHT_YES);
                        break;
                    case 1:
                        modeManager.setApplicationNightMode(UiModeManager.MODE_NIGHT_NO);
                        break;
                    default:
                        modeManager.setApplicationNightMode(UiModeManager.MODE_NIGHT_AUTO);
                        break;
                }
            }
        }
    }

    /**
     * Does nothing once adsInitialized is set, and that flag is only set at the end of initAds.
     * With isAdNeeded true, initAds is left to RetryConnectionTask, so the flag stays false until
     * that task gets there. Nothing is set up when the "0x" preference is false; it is true when
     * absent.
     */
    public final synchronized void initSdk(boolean isAdNeeded) {
        if (adsInitialized.get()) return;

        if (prefs.getBoolean("0x", true)) {
            adManager = new AdManager(this);

            final AppStartObserver listener = new AppStartObserver(this);
            // The observer is added to the process lifecycle, so it gets app-wide foreground and
            // background events rather than those of a single activity.
            ProcessLifecycleOwner.get().getLifecycle().addObserver(listener);

            if (isAdNeeded) {
                new Thread(new RetryConnectionTask(17, this)).start();
            } else {
                // Builds a WebView on the calling thread right before initAds; the instance is not
                // kept.
                new WebView(this);
                initAds();
            }
        }
    }

    /**
     * Walks every service that ActivityManager reports and returns true if any has
     * ServiceForeground's class name. The loop keeps going after a match, which does not change
     * the result.
     */
    public final boolean isServiceRunning() {
        boolean serviceRunning = false;
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> l = am.getRunningServices(Integer.MAX_VALUE);
        Iterator i = l.iterator();
        while (i.hasNext()) {
            final ActivityManager.RunningServiceInfo runningServiceInfo =
                    (ActivityManager.RunningServiceInfo) i.next();
            if (runningServiceInfo.service.getClassName().equals(ServiceForeground.class.getName())) {
                serviceRunning = true;
            }
        }
        return serviceRunning;
    }

    /**
     * True when the resumed activity is exactly AdActivity, a class equality that ignores
     * subclasses, or when AdManager reports an ad on screen. The second check runs only if an
     * AdManager exists.
     */
    public final boolean isShowingAd() {
        return (resumedActivity != null && resumedActivity.getClass().equals(AdActivity.class))
                || (adManager != null && AdManager.isShowing());
    }

    /**
     * Opens the intent or shows an interstitial, based on the "g" counter kept in preferences.
     * Example from g = 0: three calls with an intent each launch it for result and leave g at 3. A
     * later call with a null intent then shows a loaded, showable interstitial and resets g to 0.
     * A call with an intent at g >= 3 launches it without changing g.
     */
    public final void openActivityWithAd(Intent intent, Activity activity) {
        AdManager adManager = this.adManager;
        if (adManager != null) {
            // prefs and app are taken from the AdManager rather than from this instance.
            AtomicInteger retryCount = AdManager.retryCount;
            AppPrefs prefs = adManager.prefs;
            SupersonicApp app = adManager.app;

            // While an ad is on screen the call is dropped, and a non-null intent is not launched
            // either.
            if (app.isShowingAd() || AdManager.isShowing()) {
                return;
            }

            // With ads turned off, the counter is skipped and the screen opens with a plain
            // startActivity.
            if (!prefs.getBoolean("0x", true)) {
                if (intent != null) {
                    activity.startActivity(intent);
                }
            } else {
                // Starts an interstitial load when none is loaded or loading, resetting the retry
                // count first, so each call leaves a load either running or done.
                if (!AdManager.isLoaded() && !AdManager.loading.get()) {
                    retryCount.set(0);
                    adManager.load();
                }
                // g counts launches since the counter was last reset when an ad was shown; an
                // absent value counts as 0.
                int g = prefs.getInt("g", 0);
                SharedPreferences.Editor editor = app.prefsEditor;
                if (g < 3) {
                    // increment and apply the counter, and launch an intent.
                    if (intent != null) {
                        editor.putInt("g", g + 1).apply();
                        activity.startActivityForResult(intent, 0x18B);
                    }
                } else if (intent == null) {
                    // At the threshold with no intent, a load is started if nothing is loaded.
                    // Otherwise the ad is shown, but only while the activity is still alive and
                    // not finishing.
                    if (!AdManager.isLoaded()) {
                        retryCount.set(0);
                        adManager.load();
                    } else if (adManager.canShow()
                            && !app.isShowingAd()
                            && !AdManager.isShowing()
                            && activity != null
                            && !activity.isDestroyed()
                            && !activity.isFinishing()) {
                        // show an interstitial ad and reset the counter
                        AdManager.interstitial.show(activity);
                        // The help screen gets a different exit animation from the other screens.
                        if (activity.getClass().equals(ActivityHelp.class)) {
                            activity.overridePendingTransition(R.anim.slide_in_back, R.anim.slide_out);
                        } else {
                            activity.overridePendingTransition(R.anim.slide_in_back, R.anim.slide_out_back);
                        }
                        SharedPreferences.Editor prefsEditor = app.prefsEditor;
                        prefsEditor.putInt("g", 0);
                        prefsEditor.apply();
                    }
                } else {
                    // Counter exceeded and the given intent is not null
                    activity.startActivityForResult(intent, 0x18B);
                }
            }
        } else if (intent != null) activity.startActivity(intent);

    }

    /**
     * Every path through the labelled block ends at the MobileAds calls, and adsInitialized is set
     * even when the call only joined an initialization already running.
     */
    public final void initAds() {
        final Dispatcher dispatcher = Dispatcher.getInstance(this);
        MBridgeSDKFactory.getMBridgeSDK().setConsentStatus(this, 1);
        PangleMediationAdapter.setGDPRConsent(1);
        // The same dispatcher goes to this callback and, when initialization has already finished,
        // directly receives the "d2" broadcast.
        final DispatcherCallback r = new DispatcherCallback(dispatcher);
        final MobileAdsInitializer initializer = MobileAdsInitializer.getInstance();
        startInitialization: {
            // This first lock only decides who starts initialization. A caller that finds it
            // running or done leaves the labelled block. Otherwise the caller marks it running and
            // registers r before releasing the lock, so later callers queue on the listener list.
            synchronized (initializer.lock) {
                // Another initialization is running: wait for its result
                if (initializer.initializing) {
                    initializer.listeners.add(r);
                    break startInitialization;
                }
                // Already initialized: report completion right away
                if (initializer.initialized) {
                    initializer.getInitializationStatus();
                    dispatcher.dispatchBroadcast(new Intent().setAction("d2"));
                    break startInitialization;
                }
                initializer.initializing = true;
                initializer.listeners.add(r);
            }
            // Setup and the start of initialization run under stateLock, which is separate from
            // lock, so callers checking the state under lock are not held up by this work.
            synchronized (initializer.stateLock) {
                try {
                    initializer.ensureClient(this);
                    initializer.client.setInitCallback(new InitListenerAdapter(1, initializer));
                    initializer.client.setAdapterCreator(new AdapterCreator());
                } catch (RemoteException e) {
                    // Initialization goes on without the remote callbacks
                }
                ConfigKeys.init(this);
                // Initialization runs on the background pool when initOnBackground and
                // backgroundInit are both true, on the secondary pool when initOnSecondary and
                // backgroundInit are true, and on the calling thread otherwise.
                if ((Boolean) BooleanFlags.initOnBackground.value()
                        && (Boolean) FlagsHolder.instance.values.get(ConfigKeys.backgroundInit)) {
                    Logger.debug("Initializing on bg thread");
                    ThreadPools.background.execute(new InitTask(initializer, 0));
                } else if ((Boolean) BooleanFlags.initOnSecondary.value()
                        && (Boolean) FlagsHolder.instance.values.get(ConfigKeys.backgroundInit)) {
                    ThreadPools.secondary.execute(new InitTask(initializer, 1));
                } else {
                    Logger.debug("Initializing on calling thread");
                    initializer.initialize();
                }
                new ComponentWarmer(this);
                new ComponentWarmer(this);
                new ComponentWarmer(this);
            }
        }
        MobileAds.getRequestConfiguration();
        final ArrayList list = new ArrayList<>();
        // Replaces the SDK's request configuration with one built from an empty list.
        MobileAds.setRequestConfiguration(new RequestConfiguration(list));
        adsInitialized.set(true);
    }

    public final synchronized boolean getMainScreenStarted() {
        return mainScreenStarted;
    }

    public final synchronized boolean getPingerAborted() {
        return pingerAborted;
    }

    public final synchronized boolean getConsentGiven() {
        return consentGiven;
    }

    public final synchronized boolean getResetting() {
        return resetting;
    }

    public final synchronized boolean getSettingsChanged() {
        return settingsChanged;
    }

    public final synchronized boolean getStabilizerRunning() {
        return stabilizerRunning;
    }

    public final synchronized boolean getPingerWaiting() {
        return pingerWaiting;
    }

    public final synchronized boolean getConnectingAnimationOn() {
        return connectingAnimationOn;
    }

    public final synchronized boolean getLogPageShowing() {
        return logPageShowing;
    }

    public final synchronized boolean getCheckedInternet() {
        return checkedInternet;
    }

    public final synchronized boolean getForceStopped() {
        return forceStopped;
    }

    public final synchronized Boolean getRootAvailable() {
        return rootAvailable;
    }

    public final synchronized Activity getResumedActivity() {
        return resumedActivity;
    }

    public final synchronized Activity getCurrentActivity() {
        return currentActivity;
    }
    //END SYNCHRONIZED SETTERS AND GETTERS //

    public SupersonicApp() {}

    @Override
    public final void onCreate() {
        super.onCreate();
        try {
            // Later steps in onCreate use prefs, so if creating them fails the error is logged and
            // the process exits with status 1.
            prefs = AppPrefs.create(PrefsConfig.build(PrefsConfig.DEFAULT), this);
        } catch (Exception e) {
            ErrorLogger.getInstance().log(e);
            System.exit(1);
        }

        prefsEditor = prefs.edit();

        // Clear stored preferences when the stored version marker differs
        if (prefs.getInt("kd", 0) != 42) {
            // On a first launch "kd" reads 0, so the empty store is cleared and 42 is written.
            // Later launches read 42 and keep their data.
            prefsEditor.clear().putInt("kd", 42).apply();
        }

        // A night mode is applied only when "w", the preference isClassicTheme reads, is false.
        // "i" then picks 0 for system, 1 for night and 2 for day; other values leave the defaults.
        if (!prefs.getBoolean("w", false)) {
            final int mode;
            switch (prefs.getInt("i", 0)) {
                case 0:
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
                    applyNightMode(-1);
                    break;
                case 1:
                    // 2 is AppCompatDelegate.MODE_NIGHT_YES and also the night case of
                    // applyNightMode, so one value serves both calls. Case 2 below uses 1 the same
                    // way for day.
                    mode = 2;
                    AppCompatDelegate.setDefaultNightMode(mode);
                    applyNightMode(mode);
                    break;
                case 2:
                    mode = 1;
                    AppCompatDelegate.setDefaultNightMode(mode);
                    applyNightMode(mode);
                    break;
                default:
                    break;
            }
        }

        // The receiver is registered on the application context, so it stays registered for the
        // life of the process.
        registerReceiver(new ReceiverConnectivityChanged(),
                new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        startTime = System.currentTimeMillis();
        // Double-checked creation: the unlocked check skips the lock once the instance exists, and
        // the locked check stops two threads from both building it. appContext is set before the
        // constructor runs.
        if (BillingManager.instance == null) {
            synchronized (BillingManager.class) {
                if (BillingManager.instance == null) {
                    BillingManager.appContext = this;
                    BillingManager.instance = new BillingManager(this);
                }
            }
        }
        adHelper = BillingManager.instance;

        final Dispatcher dispatcher = Dispatcher.getFallbackInstance(this);

        // The tracker is registered with the dispatcher before the null check below, so it may
        // receive null.
        registerActivityLifecycleCallbacks(new ActivityLifecycleTracker(this, dispatcher));
        // Ads start at launch only when no dispatcher is available, or when the "fd" preference is
        // true and dispatcher.shouldShowConsent() returns true.
        if (dispatcher == null ||
                (prefs.getBoolean("fd", false) && dispatcher.shouldShowConsent())) {

            initSdk(false);
            // On this path adsInitialized is true only after initSdk(false) has created adManager
            // and run initAds, which the "0x" preference allows. A start ad is then requested only
            // if ConsentManager allows ad requests and "u*" is at least 2.
            if (adsInitialized.get() && ConsentManager.getInstance(this).canRequestAds() &&
                    prefs.getInt("u*", 0) >= 2) {

                if (!AdManager.hasStartAd()) {
                    adManager.loadStartAd();
                }

                // startAdPending records that a start ad is loading or ready when onCreate finishes.
                if (AdManager.startAdLoading.get() || AdManager.hasStartAd()) {
                    startAdPending = true;
                }
            }
        }

        final String channelId = getString(R.string.default_notification_channel_id);

        Uri uri = Settings.System.DEFAULT_NOTIFICATION_URI;
        AudioAttributes attributes = Notification.AUDIO_ATTRIBUTES_DEFAULT;

        final NotificationHelper helper = new NotificationHelper(this);
        NotificationChannel channel = null;
        // Notification channels exist only on API 26 and later. Below that, channel stays null and
        // the second check skips creating it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel has low importance, the default notification sound, a launcher badge,
            // and no lights or vibration.
            channel = new NotificationChannel(channelId, "CSB", NotificationManager.IMPORTANCE_LOW);
            channel.setDescription(null);
            channel.setGroup(null);
            channel.setShowBadge(true);
            channel.setSound(uri, attributes);
            channel.enableLights(false);
            channel.setLightColor(0);
            channel.setVibrationPattern(null);
            channel.enableVibration(false);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            helper.manager.createNotificationChannel(channel);
        }
    }

    /**
     * Reads the same "w" preference that makes onCreate skip applying a night mode; it is false
     * when absent.
     */
    public final synchronized boolean isClassicTheme() {
        return prefs.getBoolean("w", false);
    }

    // Adjusts the key's counter; the key is dropped once its counter falls to -3.
    public final synchronized void updateKeyCounter(String key, boolean isIncrement) {
        // A missing key starts at 0. Example: three decrements on a new key give -1, -2 and -3,
        // and the third removes the key from both keyList and counterMap.
        Integer counter = (Integer) counterMap.get(key);
        if (counter == null) counter = 0;
        if (isIncrement) {
            // From 2 or above, an increment stores 97 and leaves the local counter unchanged, so
            // the removal check below does not fire.
            if (counter < 2) counterMap.put(key, ++counter);
            else counterMap.put(key, 97);
        } else {
            // Decrementing from 97 gives 96, so a key that reached 97 needs 100 decrements before
            // it is removed.
            counterMap.put(key, --counter);
        }

        if (counter <= -3) {
            keyList.remove(key);
            counterMap.remove(key);
        }
    }

    public final synchronized int getPingerGeneration() {
        return pingerGeneration;
    }

    public final synchronized int getReconnectGeneration() {
        return reconnectGeneration;
    }

    public final synchronized void setPingerGeneration(int pingerGeneration) {
        this.pingerGeneration = pingerGeneration;
    }

    public final synchronized void setReconnectGeneration(int reconnectGeneration) {
        this.reconnectGeneration = reconnectGeneration;
    }

    /**
     * Replaces the tracked key list and drops every counter, so each key in the new list counts
     * again from 0.
     */
    public final synchronized void setKeyList(ArrayList keyList) {
        this.keyList = keyList;
        counterMap.clear();
    }

}
