/*
 * Help screen with buttons for email, about, share, instructions, introduction and back, plus an
 * adaptive banner ad and a native ad kept in ActivityAbout's static fields. onCreate sets the
 * theme and picks the layout by orientation, creates the two ActionReceiver instances and
 * registers the local one with Dispatcher for "lO". It then runs setupViews, which wires the
 * buttons and, when "0x" is true, builds and loads the banner below API 35 or hands the ad
 * container to an InsetsListener from API 35. onResume registers the connectivity receiver and
 * shows or reloads ads. onPause unregisters that receiver and, when finishing, removes the local
 * receiver and the native ad. onConfigurationChanged swaps the layout and repeats setupViews.
 */
package com.talnetor;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.google.android.gms.ads.AdRequest;

import java.util.concurrent.atomic.AtomicInteger;

import unnamed.AdLog;
import unnamed.AdLoadListener;
import unnamed.AdRemote;
import unnamed.AdRequestBuilder;
import unnamed.AdSize;
import unnamed.AdViewDelegate;
import unnamed.ActionReceiver;
import unnamed.ActivityClickHandler;
import unnamed.BackHandler;
import unnamed.BannerAdView;
import unnamed.ClickHandler;
import unnamed.ConnectionStatus;
import unnamed.Dispatcher;
import unnamed.InsetsListener;

public class ActivityHelp extends AppCompatActivity {
    /**
     * Null until createAdView runs, and set back to null when setupViews finds "0x" false.
     */
    public BannerAdView adView;
    public SupersonicApp app;
    public ActionReceiver connectivityReceiver;
    public ActionReceiver localReceiver;
    /**
     * Reset to zero by createAdView each time a new banner is built.
     */
    public final AtomicInteger adRequestCount = new AtomicInteger();
    /**
     * Cleared in onCreate; while it is true, onResume leaves a hidden banner hidden.
     */
    public volatile boolean adBlocked = false;

    public final void setupViews() {

        // From API 35 (VANILLA_ICE_CREAM), window insets for the root view are handled by
        // InsetsListener mode 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            View activityView = findViewById(R.id.clActHelp);
            ViewCompat.setOnApplyWindowInsetsListener(activityView, new InsetsListener(this, 0));
        }

        if (app.prefs.getBoolean("0x", true)) {
            // Only below API 35 is the banner built here; from API 35 no banner is created in this
            // method.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                LinearLayout adContainer = findViewById(R.id.adLinearLayout);
                createAdView(adContainer);
                loadAdIfEnabled();
            } else {
                View adContainerView = findViewById(R.id.adLinearLayout);
                ViewCompat.setOnApplyWindowInsetsListener(adContainerView, new InsetsListener(this, 1));
            }
        }
        else if (adView != null)
        {
            adView.setVisibility(View.GONE);
            adView.destroy();
            adView = null;
            }

        ImageButton btnhBack = findViewById(R.id.btnhBack);

        Button btnInst = findViewById(R.id.btnInst);
        Button btnShare = findViewById(R.id.btnShare);
        Button btnAbout = findViewById(R.id.btnAbout);
        Button btnEmail = findViewById(R.id.btnEmail);
        Button btnIntroduction = findViewById(R.id.btnIntroduction);

        // ClickHandler and ActivityClickHandler share one mode number space per class: 0 to 2
        // each, chosen per button.
        btnEmail.setOnClickListener(new ClickHandler(this, 0));
        btnAbout.setOnClickListener(new ActivityClickHandler(this, this, 0));
        btnShare.setOnClickListener(new ClickHandler(this, 1));
        btnInst.setOnClickListener(new ActivityClickHandler(this, this, 1));
        btnIntroduction.setOnClickListener(new ActivityClickHandler(this, this, 2));
        btnhBack.setOnClickListener(new ClickHandler(this, 2));
        }

    public final void createAdView(LinearLayout adLinearLayout){
        // The same guard is repeated here because loadAdIfEnabled can call this method directly.
        if (!app.prefs.getBoolean("0x", true)) return;
        AdSize myAdSize;
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        int screenWidth = outMetrics.widthPixels;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            View rootView = findViewById(android.R.id.content);
            WindowInsetsCompat windowInsets = ViewCompat.getRootWindowInsets(rootView);
            if (windowInsets != null) {
                // System bar and display cutout insets are combined, and only their left and right
                // parts narrow the width.
                Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
                screenWidth -= insets.left + insets.right;
            }
        }

        float density = outMetrics.density;
        // Width is converted to dp for AdSize.forWidth: for example, 1080 px with no side insets
        // at density 2.75 gives (int) 392.7 = 392 dp.
        int adWidth = (int) (screenWidth / density);

        myAdSize = AdSize.forWidth(this, adWidth);

        // A rebuilt layout, such as after rotation, would otherwise leave the previous banner
        // alive.
        if(adView!=null) adView.destroy();

        adView = new BannerAdView(this);

        adView.setAdSize(myAdSize);
        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        adView.setForegroundGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);

        if (app.isClassicTheme() || (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
                == Configuration.UI_MODE_NIGHT_YES) {
            // Dimmed to 70% opacity under night mode or when isClassicTheme() is true.
            adView.setAlpha(0.7F);
            }

        // A fresh banner starts its request count at zero.
        adRequestCount.set(0);
        AdLoadListener adLoadListener = new AdLoadListener(this, 0);
        adView.setAdListener(adLoadListener);
        // Starts hidden. onResume reveals it only when it is not loading, adBlocked is false and
        // an active network is connected.
        adView.setVisibility(View.GONE);
        adLinearLayout.addView(adView);
        }

    /**
     * Loads the banner only if ads are enabled and initialized
     */
    public final void loadAdIfEnabled() {
        // Both "0x" true and app.adsInitialized set are required before any request is made.
        if (!app.prefs.getBoolean("0x", true)) return;
        // Both checks must pass before any request is made, and loadAdIfEnabled is called again
        // from onResume once ads are initialized.
        if (!app.adsInitialized.get()) return;

        if (adView == null) {
            // From API 35 only the insets listener creates the banner, so a missing banner means
            // no request is made here.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) return;
            LinearLayout adContainer = findViewById(R.id.adLinearLayout);
            createAdView(adContainer);
        }

        // createAdView can return without creating a banner, so adView is checked again.
        if (adView != null) {
            AdRequestBuilder adRequestBuilder = new AdRequestBuilder(2);
            adView.loadAd(new AdRequest(adRequestBuilder));
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Returning from request 395 hands control to openActivityWithAd with no target intent.
        if (requestCode == 395)
            app.openActivityWithAd(null, this);
        }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Checks the orientation of the screen
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // A new layout means new views, so setupViews must run again to rebind buttons and the
            // ad container; an undefined orientation keeps the current layout.
            setContentView(R.layout.activity_help);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setContentView(R.layout.activity_help_landscape);
        }

        setupViews();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The transition is set before the theme and super.onCreate.
        overridePendingTransition (R.anim.slide_in, R.anim.slide_out);

        app = (SupersonicApp) getApplicationContext();

        // The theme has to be set before super.onCreate so the window is created with it.
        if (app.isClassicTheme()) setTheme(R.style.AppTheme);
        else setTheme(R.style.DeviceDefault);

        super.onCreate(savedInstanceState);

        // Checks the orientation of the screen
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            setContentView(R.layout.activity_help);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setContentView(R.layout.activity_help_landscape);
        }

        // Created here, but registered only in onResume and unregistered in every onPause.
        connectivityReceiver = new ActionReceiver(this, 0);

        // reset the ad block flag on activity recreation
        adBlocked = false;

        localReceiver=new ActionReceiver(this, 1);
        // Registered once per activity instance and removed in onPause only when the activity is
        // finishing.
        Dispatcher.getInstance(this).registerReceiver(localReceiver,new IntentFilter("lO"));

        BackHandler backHandler = new BackHandler(this, 1);
        // Tying the callback to this activity removes it automatically when the activity is
        // destroyed.
        getOnBackPressedDispatcher().addCallback(this, backHandler);

        setupViews();
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.settingsmenu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final void onDestroy() {
        // Clearing the shared native ad and its timestamp makes the next onResume of any screen
        // load a new one.
        if (ActivityAbout.nativeAd != null) {
            ActivityAbout.nativeAd.destroy();
            ActivityAbout.nativeAd = null;
            ActivityAbout.lastAdLoadTime = 0L;
            ActivityAbout.hasNativeAd = false;
        }

        if(adView!=null) {
            adView.destroy();
            }

        super.onDestroy();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_home) {
            // Home goes through the back dispatcher, so the registered BackHandler decides what
            // happens.
            getOnBackPressedDispatcher().onBackPressed();
            }

        else if (id == R.id.action_exit) {
            Intent k=new Intent(getBaseContext(), ActivityMain.class);
            // CLEAR_TOP drops the activities above an existing ActivityMain; "h0" true goes along
            // with the request to exit.
            k.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            k.putExtra("h0",true);
            app.openActivityWithAd(k, this);
            }
        return super.onOptionsItemSelected(item);
        }

    @Override
    public final void onPause() {
        // Always unregistered here because onResume always registers it.
        unregisterReceiver(connectivityReceiver);
        if(this.isFinishing()) {
            try {
                // The exception is ignored in case the receiver is no longer registered.
                Dispatcher.getInstance(this).unregisterReceiver(localReceiver);
                }
            catch (Exception ignored){ }

            if (ActivityAbout.nativeAd != null) {
                ActivityAbout.nativeAd.destroy();
                ActivityAbout.nativeAd = null;
                ActivityAbout.lastAdLoadTime = 0L;
                ActivityAbout.hasNativeAd = false;
                }
            }
        if (adView != null) {
            adView.pause();
            }

        super.onPause();
        }

    @Override
    public final void onResume() {
        super.onResume();

        // Neither banner nor native ad work happens until "0x" is true and the ad SDK reports that
        // it is initialized.
        if (app.prefs.getBoolean("0x", true) && app.adsInitialized.get()) {
            if (adView == null) {
                loadAdIfEnabled();
                }
            else {
                adView.resume();
                boolean adReady = false;
                AdViewDelegate adViewDelegate = adView.delegate;
                try {
                    AdRemote remote = adViewDelegate.remote;
                    // adReady is true only while the remote reports a load in progress; a
                    // RemoteException leaves it false.
                    adReady = (remote != null) && remote.isLoading();
                    }
                catch (RemoteException e) {
                    AdLog.error("#007 Could not call remote method.", e);
                    }

                if (!adReady && (adView.getVisibility() == View.GONE) && !adBlocked) {
                    // Even when all other conditions hold, the banner stays hidden with no active
                    // network.
                    if (ConnectionStatus.get(this).isActive()) {
                        adView.setVisibility(View.VISIBLE);
                        Animation animation = AnimationUtils.loadAnimation(this, R.anim.slide_in_bottom);
                        adView.startAnimation(animation);
                        }
                    }
                }
            if (ActivityAbout.nativeAd == null) ActivityAbout.loadNativeAd(getApplicationContext());
            else {
                // reload after 59 minutes, or after 20 seconds when hasNativeAd is set
                if(!ActivityAbout.hasNativeAd){
                    // 3540000 ms is 59 × 60000 and the 20000 ms threshold is 20 s. For example, a
                    // native ad last loaded 30 s ago is reloaded only when hasNativeAd is true.
                    if((System.currentTimeMillis() - ActivityAbout.lastAdLoadTime > 3540000)){
                        ActivityAbout.loadNativeAd(getApplicationContext());
                        }
                    }
                else if(ActivityAbout.hasNativeAd && (System.currentTimeMillis() - ActivityAbout.lastAdLoadTime > 20000)){
                    ActivityAbout.loadNativeAd(getApplicationContext());
                    }
                }
            }
        // Registered after the ad checks on every resume, matching the unregister in onPause.
        registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }
