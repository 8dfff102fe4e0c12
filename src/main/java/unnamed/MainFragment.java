/*
 * Builds the main dashboard screen. It inflates a portrait or landscape layout, hands its views
 * and click listeners to the host ActivityMain, places the shared banner ad in the activity's
 * banner container, and acts on launch extras in the activity's intent. A MultiTypeReceiver is
 * registered for the "lO" action with the Dispatcher when the view is created, and unregistered
 * when the view is destroyed or in onStop once the fragment is being removed. The lifecycle
 * methods keep the activity's started and adsSuppressed flags in step, and onStart runs the
 * activity's sharedHelper task on a new thread. The banner views are static fields on
 * ActivityMain, so updateAdView detaches them from any earlier parent before adding them here.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;

import com.talnetor.ActivityMain;
import com.talnetor.MarqueeTextView;
import com.talnetor.R;
import com.talnetor.ReceiverConnectivityChanged;
import com.talnetor.WidgetAKA;
import com.talnetor.WidgetAR;
import com.talnetor.WidgetFC;

import java.util.Random;

public class MainFragment extends Fragment {

    /**
     * Orientation seen by the last updateAdView call; onResume passes it to refreshBannerAd.
     * Because it is volatile, a read on any thread sees the latest write.
     */
    public volatile boolean isLandscape;

    /**
     * Registered in onCreateView and unregistered in onDestroyView, or earlier in onStop when the
     * fragment is being removed.
     */
    public MultiTypeReceiver receiver;

    /**
     * Obtained in onCreateView before the activity check; onDestroyView and onStop unregister the
     * receiver through it.
     */
    public Dispatcher broadcastManager;

    /**
     * Taken from the app object in onCreateView. updateAdView reads the "0x" banner switch from
     * it.
     */
    public AppPrefs settings;

    /**
     * Returns true when the device has no telephony feature and no cellular network.
     */
    public static boolean hasNoNetworkTransport(ActivityMain context) {
        // A device with the telephony feature returns false at once, before any network is
        // checked.
        if (context.packageManager.hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
            return false;
        }

        // Without a ConnectivityManager the result is true. With one, the result is true only when
        // no network with known capabilities reports cellular transport; networks with null
        // capabilities are skipped.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            for (Network n : cm.getAllNetworks()) {
                NetworkCapabilities caps = cm.getNetworkCapabilities(n);
                if (caps != null) {
                    if (caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                        return false; // A cellular network is present
                    }
                }
            }
            return true;
        }
        return true;
    }

    /**
     * Broadcasts APPWIDGET_UPDATE to one widget provider, together with the ids of all its placed
     * widgets: 1 targets WidgetAR, 2 WidgetAKA and 3 WidgetFC. Any other id sends nothing.
     */
    public static void sendWidgetUpdate(Activity parentActivity, int widgetID) {
        Intent intent;
        switch (widgetID) {
            case 1:
                intent = new Intent(parentActivity, WidgetAR.class);
                intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, AppWidgetManager.getInstance(parentActivity.getApplication()).getAppWidgetIds(new ComponentName(parentActivity.getApplication(), WidgetAR.class)));
                parentActivity.sendBroadcast(intent);
                break;
            case 2:
                intent = new Intent(parentActivity, WidgetAKA.class);
                intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, AppWidgetManager.getInstance(parentActivity.getApplication()).getAppWidgetIds(new ComponentName(parentActivity.getApplication(), WidgetAKA.class)));
                parentActivity.sendBroadcast(intent);
                break;
            case 3:
                intent = new Intent(parentActivity, WidgetFC.class);
                intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, AppWidgetManager.getInstance(parentActivity.getApplication()).getAppWidgetIds(new ComponentName(parentActivity.getApplication(), WidgetFC.class)));
                parentActivity.sendBroadcast(intent);
                break;
        }
    }

    /**
     * Chooses the static banner for the current orientation, loads one if that field is still
     * null, and moves it into the activity's banner container. When the "0x" setting is off, it
     * only hides the banner. It always clears adsSuppressed and records the orientation in
     * isLandscape.
     */
    public final void updateAdView() {
        ActivityMain parentActivity = (ActivityMain) getActivity();
        if (parentActivity == null) return;

        parentActivity.adsSuppressed = false;
        View adToDisplay;
        int currentOrientation = getResources().getConfiguration().orientation;
        if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            adToDisplay = ActivityMain.landscapeBannerAd;
            isLandscape = true;
        } else {
            adToDisplay = ActivityMain.portraitBannerAd;
            isLandscape = false;
        }

        // The "0x" setting defaults to true, so the banner is shown unless false was stored.
        if (settings.getBoolean("0x", true)) {
            if (adToDisplay == null) {
                if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                    parentActivity.loadBannerAd(true);
                } else {
                    parentActivity.loadBannerAd(false);
                }

                parentActivity.refreshBannerAd(currentOrientation == Configuration.ORIENTATION_LANDSCAPE);

                // The static field is read again after the load and refresh, and adToDisplay is
                // used below without a null check.
                adToDisplay = (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) ? ActivityMain.landscapeBannerAd : ActivityMain.portraitBannerAd;
            }
            // The ad is dimmed when the app flag is set or the device is in night mode
            boolean shouldSuppressForDarkMode = parentActivity.supersonicApp.isClassicTheme() || (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
            if (shouldSuppressForDarkMode) {
                adToDisplay.setAlpha(0.7f);
            } else {
                adToDisplay.setAlpha(1.0f);
            }
            // The container is emptied and the banner's current parent is cleared first, because a
            // view that has a parent cannot be added to another ViewGroup. Clearing the parent
            // removes every child of it, not only the banner.
            parentActivity.bannerContainer.removeAllViews();

            ViewGroup parent = (ViewGroup) adToDisplay.getParent();
            if (parent != null) {
                parent.removeAllViews();
            }
            // A load time of 0 for the chosen orientation keeps the banner attached but hidden;
            // any other value shows it with the slide-in animation.
            if (((currentOrientation == Configuration.ORIENTATION_LANDSCAPE) ? ActivityMain.landscapeBannerLoadTime : ActivityMain.portraitBannerLoadTime) == 0) {
                adToDisplay.setVisibility(View.GONE);
            } else {
                adToDisplay.setVisibility(View.VISIBLE);
                Animation animation = AnimationUtils.loadAnimation(parentActivity, R.anim.slide_in_bottom);
                adToDisplay.startAnimation(animation);
            }
            parentActivity.bannerContainer.addView(adToDisplay);

        } else {
            // With the setting off, the banner is hidden if it exists but stays in whatever parent
            // holds it.
            if (adToDisplay != null) {
                adToDisplay.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Inflates the layout and registers the receiver, then, under this fragment's monitor, wires
     * every dashboard view into the activity and handles the "2k", "oS" and "oe" launch extras. If
     * the activity is null, the view is returned with the receiver registered but nothing wired.
     */
    @Override
    public final View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // This first inflation is kept only when the orientation is neither landscape nor
        // portrait; otherwise one of the branches below replaces it.
        View myView = inflater.inflate(R.layout.fragment_main, container, false);
        final ActivityMain parentActivity;

        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            myView = inflater.inflate(R.layout.fragment_main_landscape, container, false);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            myView = inflater.inflate(R.layout.fragment_main, container, false);
        }

        // Create the receiver and register it with the broadcast manager
        receiver = new MultiTypeReceiver(2, this);
        broadcastManager = Dispatcher.getInstance(inflater.getContext());
        // Registration happens before the activity check, so it takes place even when the method
        // returns early.
        broadcastManager.registerReceiver(receiver, new IntentFilter("lO"));

        synchronized (this) {
            parentActivity = (ActivityMain) getActivity();
            if (parentActivity == null) {
                return myView;
            }

            // Must be set before updateAdView runs below, since that method reads the "0x" switch
            // from settings.
            settings = parentActivity.supersonicApp.prefs;
            parentActivity.bannerContainer = myView.findViewById(R.id.adLinearLayoutDashBoard);
            // Below VANILLA_ICE_CREAM the banner is placed here directly. On later versions the
            // container gets an InAppQueryCallback as its insets listener instead.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                updateAdView();
            } else {
                InAppQueryCallback callback = new InAppQueryCallback(13, this);
                ViewCompat.setOnApplyWindowInsetsListener(parentActivity.bannerContainer, callback);
            }

            parentActivity.primaryToggle = myView.findViewById(R.id.toggleAutoReconnector);
            parentActivity.primaryButton = myView.findViewById(R.id.btnConnect);

            parentActivity.connectionIcon = myView.findViewById(R.id.imageViewRC);
            parentActivity.pingIcon = myView.findViewById(R.id.imageViewPing);
            parentActivity.tertiaryButton = myView.findViewById(R.id.btnSettings);

            parentActivity.pingToggle = myView.findViewById(R.id.TogglePinger);
            parentActivity.secondaryButton = myView.findViewById(R.id.btnHelp);

            parentActivity.serviceComponent = new ComponentName(parentActivity, ReceiverConnectivityChanged.class);

            parentActivity.pingLight = myView.findViewById(R.id.indPinger);
            parentActivity.tickerText = myView.findViewById(R.id.txtStatus);
            parentActivity.mainLight = myView.findViewById(R.id.indAutoReconector);
            parentActivity.mobileLight = myView.findViewById(R.id.indDataStat);
            parentActivity.wifiLight = myView.findViewById(R.id.indWifi);
            parentActivity.dataToggle = myView.findViewById(R.id.toggleData);

            parentActivity.pulseAnimation = AnimationUtils.loadAnimation(parentActivity, R.anim.glow);
            RelativeLayout reconnectorLayout = myView.findViewById(R.id.rlReconnector);
            parentActivity.fadeAnimation = AnimationUtils.loadAnimation(parentActivity, R.anim.alpha_slow);
            parentActivity.pingingAnimation = (AnimationDrawable) ContextCompat.getDrawable(parentActivity, R.drawable.pinging);
            parentActivity.attemptsText = myView.findViewById(R.id.txtAttempts);

            // The app object's shared editor is passed on to the primary toggle's listener and to
            // the integrity task.
            final SharedPreferences.Editor editor = parentActivity.supersonicApp.prefsEditor;

            // Root availability is checked only while its stored value is null. With the "u"
            // setting false it is recorded as FALSE; otherwise an ActivityTask with code 2 runs on
            // a new thread. "u" defaults to true.
            if (parentActivity.supersonicApp.getRootAvailable() == null) {
                if (!settings.getBoolean("u", true)) {
                    parentActivity.supersonicApp.setRootAvailable(Boolean.FALSE);
                } else {
                    new Thread(new ActivityTask(parentActivity, 2)).start();
                }
            }

            parentActivity.primaryToggle.setOnClickListener(new ClickActionListener(this, parentActivity, editor, 2));

            // Each view gets its own DashboardClickListener code: 0, 1, 3 and 4 here, and 5 to 8
            // further down. The ping toggle instead uses the constructor that takes this fragment.
            parentActivity.mainLight.setOnClickListener(new DashboardClickListener(parentActivity, 0));

            // The installed APK's path and the activity's emptyDefault value go to the
            // IntegrityCheckTask built below.
            final String sourceApkPath = parentActivity.getApplicationInfo().sourceDir;

            parentActivity.connectionIcon.setOnClickListener(new DashboardClickListener(parentActivity, 1));

            final String expectedChecksum = parentActivity.emptyDefault;

            parentActivity.pingToggle.setOnClickListener(new DashboardClickListener(this, parentActivity));

            parentActivity.pingLight.setOnClickListener(new DashboardClickListener(parentActivity, 3));

            parentActivity.pingIcon.setOnClickListener(new DashboardClickListener(parentActivity, 4));

            Random rpd = new Random();
            // Stored on the activity, and started on a new thread in every onStart.
            parentActivity.sharedHelper = new IntegrityCheckTask(this, parentActivity, rpd, sourceApkPath, expectedChecksum, editor);

            parentActivity.primaryButton.setOnClickListener(new FragmentClickListener(this, parentActivity, 0));

            parentActivity.tertiaryButton.setOnClickListener(new DashboardClickListener(parentActivity, 5));

            parentActivity.secondaryButton.setOnClickListener(new DashboardClickListener(parentActivity, 6));

            parentActivity.dataToggle.setOnClickListener(new DashboardClickListener(parentActivity, 7));

            parentActivity.mobileLight.setOnClickListener(new DashboardClickListener(parentActivity, 8));

            parentActivity.wifiLight.setOnClickListener(new FragmentClickListener(this, parentActivity, 1));

            // Each status label gets a MarqueeTouchListener with its own code from 0 to 3, and the
            // ticker text gets an ActivityTouchListener with code 1.
            MarqueeTextView tempView = myView.findViewById(R.id.textViewPinger);
            tempView.setOnTouchListener(new MarqueeTouchListener(tempView, 0));
            tempView = myView.findViewById(R.id.textViewReconnector);
            tempView.setOnTouchListener(new MarqueeTouchListener(tempView, 1));
            tempView = myView.findViewById(R.id.textViewMobileData);
            tempView.setOnTouchListener(new MarqueeTouchListener(tempView, 2));
            tempView = myView.findViewById(R.id.textViewWiFi);
            tempView.setOnTouchListener(new MarqueeTouchListener(tempView, 3));
            parentActivity.tickerText.setOnTouchListener(new ActivityTouchListener(1, parentActivity));

            parentActivity.primaryButton.setSelected(true);

            if (getActivity().getIntent().getBooleanExtra("2k", false)) {
                // Consumed once, like "oS" below, so a rebuilt view does not force it again.
                getActivity().getIntent().removeExtra("2k");
                if (!parentActivity.primaryToggle.isChecked()) {
                    parentActivity.primaryToggle.setChecked(true);
                }
                // The connect prompt appears only when the toggle ended up checked, the activity
                // reports no active connection, and the fragment is added and not being removed.
                if (parentActivity.primaryToggle.isChecked() && !parentActivity.hasActiveConnection() && isAdded() && !isRemoving()) {
                    (new AlertDialog.Builder(parentActivity)).setTitle(getString(R.string.connect_now)).
                            setMessage(getString(R.string.you_are_not_connected_connect_now)).setPositiveButton
                                    (android.R.string.yes, new ActivityDialogAction(parentActivity, 4)).
                            setNegativeButton(android.R.string.no, new DialogAction(0)).
                            setIcon(android.R.drawable.ic_dialog_alert).show();
                }
            }

            // performClick runs the click listeners attached above, so these extras are handled
            // only after all the wiring is done.
            if (getActivity().getIntent().getBooleanExtra("oS", false)) {
                getActivity().getIntent().removeExtra("oS");
                parentActivity.primaryToggle.performClick();
            }

            if (getActivity().getIntent().getBooleanExtra("oe", false)) {
                getActivity().getIntent().removeExtra("oe");
                parentActivity.pingToggle.performClick();
            }
        }

        return myView;
    }

    /**
     * Pairs with the registration made in onCreateView, using the same Dispatcher and receiver.
     */
    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        broadcastManager.unregisterReceiver(receiver);
    }

    @Override
    public final void onResume() {
        super.onResume();
        final ActivityMain parentActivity = (ActivityMain) getActivity();

        if (parentActivity == null) return;

        // A set adsSuppressed flag skips one banner refresh and is cleared, so the next resume
        // refreshes again. The activity's status views are updated in both cases.
        if (parentActivity.adsSuppressed) {
            parentActivity.adsSuppressed = false;
        } else {
            // isLandscape comes from the last updateAdView call, not from the current
            // configuration.
            parentActivity.refreshBannerAd(isLandscape);
        }
        parentActivity.updateStatusViews();
    }

    @Override
    public final void onStart() {
        super.onStart();
        ActivityMain parentActivity = (ActivityMain) getActivity();
        if (parentActivity != null) {
            // Marks the activity started, refreshes its status views, and runs the
            // IntegrityCheckTask built in onCreateView on a new thread each time the fragment
            // starts.
            parentActivity.started = true;
            parentActivity.updateStatusViews();
            (new Thread(parentActivity.sharedHelper)).start();
        }
    }

    @Override
    public final void onStop() {
        // The started flag is cleared on every stop; the cleanup below runs only while the
        // fragment is being removed.
        ActivityMain parentActivity = (ActivityMain) getActivity();
        if (parentActivity != null) {
            parentActivity.started = false;
        }

        // Only cleanup this fragment's views when it's being removed
        if (isRemoving()) {
            // A failure while unregistering is swallowed, so the banner cleanup below still runs.
            try {
                if (parentActivity != null) {
                    parentActivity.adsSuppressed = false;
                }
                broadcastManager.unregisterReceiver(receiver);
            } catch (Exception e) {
                // ignore
            }

            // Both static banners are detached from whatever parent holds them, so a later
            // fragment instance can add them to its own container.
            if (ActivityMain.portraitBannerAd != null) {
                ViewParent existingParent = ActivityMain.portraitBannerAd.getParent();
                if (existingParent != null) {
                    try {
                        ((ViewGroup) existingParent).removeView(ActivityMain.portraitBannerAd);
                    } catch (Exception e) {
                        // ignore
                    }
                }
            }
            if (ActivityMain.landscapeBannerAd != null) {
                ViewParent existingParent = ActivityMain.landscapeBannerAd.getParent();
                if (existingParent != null) {
                    try {
                        ((ViewGroup) existingParent).removeView(ActivityMain.landscapeBannerAd);
                    } catch (Exception e) {
                        // ignore
                    }
                }
            }
        }
        super.onStop();
    }
}
