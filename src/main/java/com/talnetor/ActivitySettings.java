/*
 * Hosts a tabbed settings screen, a ViewPager2 of settings pages tied to a TabLayout, with an
 * optional adaptive banner at the bottom. onCreate copies several preference values into fields.
 * onPause compares those copies with the current preferences and acts on the difference: it
 * restarts the foreground service through a one-second alarm, trims stored log entries above a
 * lowered limit, or shows a toast when timing values changed while the app is force-stopped.
 * onResume builds the banner through initAds, either directly or, on API 35 and above, through an
 * insets listener. The status receiver lives from onCreate until the activity finishes, while the
 * connectivity receiver is registered only between onResume and onPause.
 */
package com.talnetor;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.RemoteException;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.gms.ads.AdRequest;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.util.concurrent.atomic.AtomicInteger;

import unnamed.AdListenerImpl;
import unnamed.AdLog;
import unnamed.AdRemote;
import unnamed.AdRequestBuilder;
import unnamed.AdSize;
import unnamed.AdViewDelegate;
import unnamed.AppPrefs;
import unnamed.BackHandler;
import unnamed.BannerAdView;
import unnamed.BatteryOptimizationDialogFragment;
import unnamed.ClickListener;
import unnamed.ActionReceiver;
import unnamed.Dispatcher;
import unnamed.InsetsApplier;
import unnamed.SettingsFragment;
import unnamed.SettingsPagerAdapter;

@SuppressWarnings("deprecation")
public class ActivitySettings extends AppCompatActivity {
  /**
   * Application instance cast in onCreate; it supplies the shared preferences and editor, the
   * theme choice and the service-state flags read in onPause.
   */
  public SupersonicApp app;
  public AppPrefs prefs;
  public SharedPreferences.Editor prefsEditor;
  public final static int ZERO = 0;
  /**
   * Neither field is assigned in this class after initialisation; when prefsChanged is true,
   * onPause saves prefsValue under "ab" and treats the change as one that needs a service restart.
   */
  public boolean prefsChanged = false,
                 prefsValue = false;

  /**
   * Values read in onCreate and compared in onPause against the current preferences to find out
   * what was edited on the settings pages.
   */
  public int logLimit, logLimitSecondary, reconnectDelayMs, waitIntervalMs, retryCount;
  public boolean settingD, settingN, settingO, settingColon, settingZ, setting1;
  /**
   * Checked in onResume: while true, a banner hidden as GONE is not brought back. It is cleared in
   * onCreate.
   */
  public volatile boolean adReady;

  public ViewPager2 viewPager;
  public SettingsPagerAdapter pagerAdapter;

  public ActionReceiver statusReceiver;
  public ActionReceiver connectivityReceiver;
  public BannerAdView adView;
  
  /**
   * Reset to zero each time setupAdBanner builds a new banner, before the listener is attached.
   */
  public volatile AtomicInteger failedAdCount = new AtomicInteger();

  @Override
  public final void onCreate(final Bundle bundle) {

    // Extra "fZ" selects the backward slide-in animation; otherwise the forward slide-in is used.
    if (getIntent().getBooleanExtra("fZ", false)) {
      overridePendingTransition(R.anim.slide_in_back, R.anim.slide_out);
    }
    else {
      overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
    }

    app = (SupersonicApp)getApplicationContext();

    // The theme must be set before super.onCreate and setContentView, so the layout inflates with
    // it.
    if (app.isClassicTheme()) {
      setTheme(R.style.AppTheme);
    } else {
      setTheme(R.style.DeviceDefault);
    }

    super.onCreate(bundle);
    setContentView(R.layout.activity_settings);
    this.prefs = app.prefs;
    this.prefsEditor = app.prefsEditor;
    ImageButton btnBack = findViewById(R.id.btnBack);

    // Only on API 35 and above does an insets listener pad the root layout.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
      ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.clActSettings), new InsetsApplier(this, 1));
    }

    pagerAdapter = new SettingsPagerAdapter(this, 1);

    viewPager = findViewById(R.id.settingsViewpager);
    // Keeps only one page on each side of the current one alive off screen.
    viewPager.setOffscreenPageLimit(1);

    viewPager.setAdapter(pagerAdapter);

    // Extras "fF" and "Dz" open the second or third page; if both are set, "fF" wins.
    if (getIntent().getBooleanExtra("fF", false)) {
      viewPager.setCurrentItem(1);
    }
    else if (getIntent().getBooleanExtra("Dz", false)) {
      viewPager.setCurrentItem(2);
    }

    TabLayout tabLayout = findViewById(R.id.settingsIndicator);
    final TabLayoutMediator tabLayoutMediator = new TabLayoutMediator(tabLayout, viewPager, new InsetsApplier(this, 0));
    tabLayoutMediator.attach();

    // Copies that onPause compares against. The defaults must match the ones used there, or a key
    // that was never written would look changed.
    logLimit = prefs.getInt("f", 50);
    logLimitSecondary = prefs.getInt("2", 50);
    settingZ = prefs.getBoolean("z", false);
    reconnectDelayMs = prefs.getInt("cc", 2000);
    waitIntervalMs = prefs.getInt("tg", 9000);
    retryCount = prefs.getInt("c", 4);
    settingD = prefs.getBoolean("d", true);
    settingColon = prefs.getBoolean(":", true);
    settingN = prefs.getBoolean("n", false);
    settingO = prefs.getBoolean("o", true);
    setting1 = prefs.getBoolean("1", false);

    btnBack.setOnClickListener(new ClickListener(1, this));

    // Created here but registered only in onResume.
    connectivityReceiver = new ActionReceiver(this, ZERO);

    adReady = false;

    statusReceiver = new ActionReceiver(this, 1);
    // Listens for "lO" through the app's Dispatcher rather than registerReceiver; it is
    // unregistered in onPause when finishing and again in onDestroy.
    Dispatcher.getInstance(this).registerReceiver(statusReceiver, new IntentFilter("lO"));

    BackHandler onBackPressedCallback = new BackHandler(this, 2);
    getOnBackPressedDispatcher().addCallback(this, onBackPressedCallback);

  }

  @Override
  public final void onResume() {

    super.onResume();

    // The first resume builds the banner; later resumes restart the existing one.
    if (adView == null) {
      initAds();
    }
    else {
      adView.resume();
      AdViewDelegate delegate = adView.delegate;
      boolean adLoading;
      // Asks the banner's remote core whether a load is in progress. A missing core, or a
      // RemoteException from the call, counts as not loading.
      try {
        AdRemote core = delegate.remote;
        if (core != null) {
          adLoading = core.isLoading();
        } else {
          adLoading = false;
        }
      } catch (RemoteException e) {
        AdLog.error("#007 Could not call remote method.", e);
        adLoading = false;
      }
      // A banner hidden as GONE slides back in only when nothing is loading and adReady is false.
      if (!adLoading && adView.getVisibility() == View.GONE && !adReady) {
        adView.setVisibility(View.VISIBLE);
        adView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_in_bottom));
      }
    }

    // Paired with unregisterReceiver in onPause, so connectivity events arrive only while the
    // screen is in front.
    registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

  }

  @Override
  public final void onPause() {
    if (adView != null)
      adView.pause();

    // Teardown runs only when the activity is actually leaving: it interrupts and drops the
    // billing helper of the fragment tagged "f0", then removes the status receiver.
    if (isFinishing()) {
      SettingsFragment settingsFragment = (SettingsFragment)getSupportFragmentManager().findFragmentByTag("f0");
      if (settingsFragment != null) {
        if (settingsFragment.billingHelper != null) {
          settingsFragment.billingHelper.interrupt();
          settingsFragment.billingHelper = null;
        }
      }
      // Any exception from unregistering is swallowed so that onPause carries on.
      try {
        Dispatcher.getInstance(this).unregisterReceiver(statusReceiver);
      } catch (Exception ex) {
      }
    }

    // A difference in any of these six copied values, or prefsChanged, counts as a change that
    // affects the service. The defaults here mirror those in onCreate.
    if (retryCount != prefs.getInt("c", 4) ||
        settingD != prefs.getBoolean("d", true) ||
        settingN != prefs.getBoolean("n", false) ||
        settingO != prefs.getBoolean("o", true) ||
        setting1 != prefs.getBoolean("1", false) ||
        settingColon != prefs.getBoolean(":", true) ||
        prefsChanged) {
      // While the stabilizer runs, it is stopped with "fe"=false, "ab" is written, and an alarm
      // restarts it with "fe"=true.
      if (app.getStabilizerRunning()) {
        try {
          // All steps sit in one try block, so a failure partway, for example in startService,
          // silently skips the remaining steps.
          app.setSettingsChanged(true);
          startService(new Intent(getApplicationContext(), ServiceForeground.class).putExtra("fe", false));
          if (prefsChanged) {
            prefsEditor.putBoolean("ab", prefsValue).apply();
          }
          AlarmManager alarmManager = ((AlarmManager)getSystemService(Context.ALARM_SERVICE));
          if (alarmManager != null) {
            // FLAG_CANCEL_CURRENT replaces any earlier pending restart with the same request code,
            // so repeated pauses leave only one scheduled restart.
            PendingIntent pendingIntent = PendingIntent.getService(getApplicationContext(), 5223345, new Intent(getApplicationContext(), ServiceForeground.class).putExtra("fe", true), PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            // RTC does not wake the device; the restart is due one second from now, for example at
            // now + 1000 ms.
            alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + 1 * 1000, pendingIntent);
          }
        } catch (Exception ex) {
        }
      } else {
        // With the stabilizer stopped there is nothing to restart, so only "ab" is saved.
        if (prefsChanged)
          prefsEditor.putBoolean("ab", prefsValue).apply();
      }
    }

    // If the "f" limit was lowered, entries numbered above the new limit are deleted. Example: the
    // limit drops from 50 to 20 with "v" at 35, so b21 to b35 are removed and "v" becomes 20.
    final int _logLimit = prefs.getInt("f", 50);
    if (logLimit > _logLimit) {
      final int limit = prefs.getInt("v", ZERO);
      if (limit > _logLimit) {
        for (int i = _logLimit + 1; i <= limit; i++) {
          prefsEditor.remove("b" + i);
        }
        prefsEditor.putInt("v", _logLimit);
        prefsEditor.apply();
      }
    }

    // The same trimming for the "2" limit, using keys "3" plus the number and the count stored in
    // "aa".
    final int _logLimitSecondary = prefs.getInt("2", 50);
    if (logLimitSecondary > _logLimitSecondary) {
      final int limit = prefs.getInt("aa", ZERO);
      if (limit > _logLimitSecondary) {
        for (int i = _logLimitSecondary + 1; i <= limit; i++) {
          prefsEditor.remove("3" + i);
        }
        prefsEditor.putInt("aa", _logLimitSecondary);
        prefsEditor.apply();
      }
    }

    // The toast appears only while force-stopped, and only if "tg", "cc" or "z" differ from the
    // values copied in onCreate.
    if (app.getForceStopped()) {
      final int _waitIntervalMs = prefs.getInt("tg", 9000);
      final int _reconnectDelayMs = prefs.getInt("cc", 2000);
      final boolean _settingZ = prefs.getBoolean("z", false);

      if (waitIntervalMs != _waitIntervalMs ||
          reconnectDelayMs != _reconnectDelayMs ||
          settingZ != _settingZ) {
        Toast.makeText(app, getString(R.string.changes_to_reconnector_wait_interval), Toast.LENGTH_LONG).show();
      }
    }

    // Paired with the registration in onResume.
    unregisterReceiver(connectivityReceiver);

    super.onPause();

  }

  @Override
  public final void onDestroy() {

    // The banner is created lazily and may never have existed, hence the null check.
    if (adView != null)
      adView.destroy();
    Dispatcher.getInstance(this).unregisterReceiver(statusReceiver);

    super.onDestroy();

  }

  @Override
  public final boolean onCreateOptionsMenu(final Menu menu) {
    // Inflate the menu; this adds items to the action bar if it is present.
    getMenuInflater().inflate(R.menu.settingsmenu, menu);
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public final boolean onOptionsItemSelected(final MenuItem item) {
    final int id = item.getItemId();

    // Exit returns to ActivityMain with CLEAR_TOP, removing the activities above it, and sets
    // extra "h0".
    if (id == R.id.action_exit) {
      final Intent intent = new Intent(getApplicationContext(), ActivityMain.class);
      intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      intent.putExtra("h0", true);
      startActivity(intent);
    } else if (id == R.id.action_home) {
      // Home behaves like a back press, so the BackHandler added in onCreate handles it.
      getOnBackPressedDispatcher().onBackPressed();
    }

    return super.onOptionsItemSelected(item);
  }

  @Override
  public final void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
      ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.clActSettings), new InsetsApplier(this, 1));
    }

    // With ads still enabled, the banner is rebuilt so its width is recomputed for the new
    // configuration; otherwise it is only hidden.
    if (adView == null)
      return;
    boolean noAds = prefs.getBoolean("0x", true);
    if (noAds) {
      LinearLayout layout = (LinearLayout)adView.getParent();
      layout.removeView(adView);
      adView.destroy();
      adView = null;
      initAds();
    }
    else {
      adView.setVisibility(View.GONE);
    }
  }

  @Override
  public final void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // On result code 2, the battery optimisation dialog is shown again under tag "bd" if the app
    // is still not exempt.
    if (requestCode == 2) {
      PowerManager powerManager = (PowerManager)app.getSystemService(Context.POWER_SERVICE);
      if (!powerManager.isIgnoringBatteryOptimizations(app.getPackageName())) {
        BatteryOptimizationDialogFragment dialogFragment = BatteryOptimizationDialogFragment.newInstance(1);
        dialogFragment.show(getSupportFragmentManager(), "bd");
      }
    }
  }

  /**
   * Builds an adaptive banner across the usable width and adds it to adLinearLayout; returns at
   * once if "0x" is false.
   */
  public final void setupAdBanner() {
    if (!prefs.getBoolean("0x", true))
      return;
    adView = new BannerAdView(this);
    adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
    adView.setForegroundGravity(Gravity.CENTER);
    LinearLayout adLayout = findViewById(R.id.adLinearLayout);
    adLayout.addView(adView);

    Display display = getWindowManager().getDefaultDisplay();
    DisplayMetrics outMetrics = new DisplayMetrics();
    display.getMetrics(outMetrics);

    float density = outMetrics.density;
    int adWidthPixels = outMetrics.widthPixels;
    // On API 35 and above, the width excludes system bars and cutout on both sides.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
      View view = findViewById(android.R.id.content);
      WindowInsetsCompat insets = ViewCompat.getRootWindowInsets(view);
      if (insets != null) {
        // system bars and display cutout
        Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
        adWidthPixels = (adWidthPixels - bars.left - bars.right);
      }
    }

    // Converts pixels to dp, with the cast truncating. Example: 1080 px at density 2.625 gives 411
    // dp.
    int adWidthDp = (int)(adWidthPixels / density);
    adView.setAdSize(AdSize.forWidth(this, adWidthDp));

    // The banner is dimmed to 70% opacity when "w" is set or the system is in night mode.
    if (prefs.getBoolean("w", false) || (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) {
      adView.setAlpha(0.7f);
    }

    failedAdCount.set(ZERO);
    adView.setAdListener(new AdListenerImpl(this, 1));
  }

  public final void loadAd() {
    // Skipped if the banner was never built or ads have since been disabled.
    if (adView == null || !prefs.getBoolean("0x", true))
      return;
    adView.loadAd(new AdRequest(new AdRequestBuilder(2)));
  }

  /**
   * Ads are set up only when "0x" is true and adsInitialized is set. On API 35+ setup is handed to
   * an insets listener instead of running immediately.
   */
  public final void initAds() {
    if (app.prefs.getBoolean("0x", true)) {
      // If ads are not initialised yet, nothing happens; a later onResume calls initAds again,
      // because adView is still null.
      if (app.adsInitialized.get()) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM) {
          setupAdBanner();
          loadAd();
        } else {
          ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.adLinearLayout), new InsetsApplier(this, 2));
        }
      }
    }
  }

}
