/*
 * Settings screen that wires toggles for theme, transparency, the "x" option and the three-value
 * "r" mode, saving them through the app's preferences editor. It also shows or hides the upgrade,
 * privacy and battery-optimization sections. onCreate starts a SettingsWorker thread unless a
 * stored "df" value above 1,000,000 already sets dailyCount, and onCreateView reads that count to
 * hide the upgrade section. Billing LiveData observers feed the product description, and
 * showPurchaseSuccess plays confetti, shows a dialog, removes the banner and writes preference
 * flags. A receiver is registered in onResume and removed in onPause.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TaskStackBuilder;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;

import com.talnetor.ActivityMain;
import com.talnetor.ActivitySettings;
import com.talnetor.R;
import com.talnetor.SupersonicApp;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import nl.dionsegijn.konfetti.core.Party;
import nl.dionsegijn.konfetti.core.PartyFactory;
import nl.dionsegijn.konfetti.core.Position;
import nl.dionsegijn.konfetti.core.emitter.Emitter;
import nl.dionsegijn.konfetti.core.emitter.EmitterConfig;
import nl.dionsegijn.konfetti.core.models.Shape;
import nl.dionsegijn.konfetti.xml.KonfettiView;

public class SettingsFragment extends Fragment {
    /**
     * Request code checked in onActivityResult; results with any other code are ignored.
     */
    static final int REQ_PRO_UPGRADE_SIGN_IN = 13316;
    public Button btnUpgrade;
    public int retryCount = 0;
    /**
     * Trimmed account name from the last successful sign-in result; null when the result carried
     * none.
     */
    public String accountName;
    public Group batteryDoneGroup;
    public Group batteryPromptGroup;
    public volatile boolean adReady;
    public SupersonicApp app;
    public PurchaseTask billingHelper;
    /**
     * Created at the end of onCreateView; onResume and onPause skip registering and unregistering
     * while it is still null.
     */
    public MultiTypeReceiver batteryReceiver;
    /**
     * Volatile so a value written on another thread is seen on the UI thread; above 1,000,000 it
     * hides the upgrade section.
     */
    public volatile int dailyCount;
    public volatile boolean loading;
    public Group privacyGroup;
    /**
     * When true, each onResume calls adHelper.resume(); nothing here clears it.
     */
    public volatile boolean resumePending;
    public Group proUpgradeGroup;

    /**
     * Synchronized on the fragment so overlapping calls run one at a time. With a stored "df" of
     * 1,000,001, dailyCount becomes 1,000,001 and null is returned without a thread. With the
     * default of 0, a new SettingsWorker thread is started and returned. onCreate ignores the
     * return value.
     */
    public final synchronized Thread startWorker() {
        int stored = this.app.prefs.getInt("df", 0);
        if (stored > 1000000) {
            this.dailyCount = stored;
            return null;
        }
        Thread thread = new Thread(new SettingsWorker(this, 0));
        thread.start();
        return thread;
    }

    /**
     * Writes "0x" as false first; the "ip" branch near the end reads "0x" back to decide whether
     * to set RESULT_OK before finishing.
     */
    public final void showPurchaseSuccess(Activity activity) {
        app.prefsEditor.putBoolean("0x", false).apply();

        // Play the confetti animation
        Drawable heartDrawable = ContextCompat.getDrawable(activity.getApplicationContext(), R.drawable.ic_heart);
        Drawable triangleDrawable = ContextCompat.getDrawable(activity.getApplicationContext(), R.drawable.tab_indicator_triangle);

        Shape.DrawableShape heartParticle = new Shape.DrawableShape(heartDrawable, true);
        Shape.DrawableShape triangleParticle = new Shape.DrawableShape(triangleDrawable, true);
        KonfettiView konfettiView = activity.findViewById(R.id.konfettiView);

        // 5 seconds converted to 5000 ms.
        // 1 / 100 gives an interval of 0.01 (100 per second).
        EmitterConfig timing = new Emitter(5L, TimeUnit.SECONDS).perSecond(100);

        // The left and right builders differ only in the angle and in position x (0.0 vs 1.0).
        // Keep their other settings in step.
        PartyFactory leftBuilder = new PartyFactory(timing);
        // In Konfetti, angles run clockwise from the right, so -60 (that is, 300) aims up and to
        // the right. The right burst's 240 mirrors it about straight up, 270.
        leftBuilder.angle(-60);
        // Each burst fans out over 100 degrees around its angle.
        leftBuilder.spread(100);
        Shape.Square square = Shape.Square.INSTANCE;
        Shape.Circle circle = Shape.Circle.INSTANCE;
        Shape[] shapes = {square, circle, heartParticle, triangleParticle};
        leftBuilder.shapes(Arrays.asList(shapes));
        Integer yellow = 0xFCE18A;
        Integer coral = 0xFF726D;
        Integer pink = 0xF4306D;
        Integer lavender = 0xB48DEF;
        leftBuilder.colors(Arrays.asList(new Integer[]{yellow, coral, pink, lavender}));
        leftBuilder.fadeOutEnabled(true);
        // Particles live 5000 ms, the same as the 5 second emission window.
        leftBuilder.timeToLive(5000L);
        // Relative positions are fractions of the view: x 0.0 is the left edge and y 0.2 is a
        // fifth of the way down.
        leftBuilder.position(new Position.Relative(0.0, 0.2));
        Party particleConfig1 = leftBuilder.build();

        PartyFactory rightBuilder = new PartyFactory(timing);
        rightBuilder.angle(240);
        rightBuilder.spread(100);
        rightBuilder.shapes(Arrays.asList(new Shape[]{square, circle, heartParticle, triangleParticle}));
        rightBuilder.colors(Arrays.asList(new Integer[]{yellow, coral, pink, lavender}));
        rightBuilder.fadeOutEnabled(true);
        rightBuilder.timeToLive(5000L);
        rightBuilder.position(new Position.Relative(1.0, 0.2));

        Party[] config = {particleConfig1, rightBuilder.build()};

        // start() puts a system for each party into the view's list and redraws, so they start.
        konfettiView.start(Arrays.asList(config));

        AlertDialog alertDialog = new AlertDialog.Builder(activity).setMessage(app.getString(R.string.purchase_successful)).setPositiveButton(android.R.string.ok, new DismissClickListener(2)).create();
        // With transparency ("w") on, a centered white custom title replaces the default one.
        // getDimension returns pixels, so COMPLEX_UNIT_PX applies the size without scaling it a
        // second time.
        if (app.prefs.getBoolean("w", false)) {
            TextView title = new TextView(getContext());
            title.setGravity(Gravity.CENTER);
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.settings_dialog_title_size));
            title.setTextColor(Color.WHITE);
            title.setPadding(10, 35, 10, 0);
            title.setText(R.string.success);
            alertDialog.setCustomTitle(title);
        } else {
            alertDialog.setTitle(R.string.success);
        }

        // Shows the dialog only while the fragment is attached and not being removed; bringToFront
        // keeps the confetti above its sibling views.
        if (isAdded() && !isRemoving()) {
            alertDialog.show();
            konfettiView.bringToFront();
        }

        // The banner is hidden, destroyed and nulled only while the activity is alive; the cast
        // requires the host to be ActivitySettings.
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            ActivitySettings activitySettings = (ActivitySettings) activity;
            if (activitySettings.adView != null) {
                activitySettings.adView.setVisibility(View.GONE);
                activitySettings.adView.destroy();
                activitySettings.adView = null;
            }
        }
        // These fields are set in onCreateView, so the section is hidden only while the fragment
        // is attached.
        if (isAdded()) {
            this.proUpgradeGroup.setVisibility(View.GONE);
            this.btnUpgrade.setVisibility(View.GONE);
            this.privacyGroup.setVisibility(View.GONE);
        }
        // On the "ip" launch path the activity closes itself. It sets RESULT_OK when "0x" reads
        // false; otherwise it keeps the RESULT_CANCELED that onCreateView set on that path.
        if (activity.getIntent().getBooleanExtra("ip", false)) {
            if (!this.app.prefs.getBoolean("0x", true)) {
                activity.setResult(Activity.RESULT_OK);
            }
            activity.finish();
        }

        app.prefsEditor.putBoolean("ge", true).apply();
    }

    /**
     * Rebuilds the task as ActivityMain with this activity's own intent on top, tagged with the
     * "fZ" extra. It then finishes the current instance so the new copy replaces it. Does nothing
     * while detached.
     */
    public final void returnToMain(Activity activity) {
        if (isAdded()) {
            TaskStackBuilder stack = TaskStackBuilder.create(activity);
            stack.addNextIntent(new Intent(activity, ActivityMain.class));
            stack.addNextIntent(activity.getIntent().putExtra("fZ", true));
            stack.startActivities();
            activity.finish();
        }
    }

    /**
     * Shows the done group when the package is exempt from battery optimizations and the prompt
     * group otherwise. Any exception, such as groups still null before onCreateView, is swallowed
     * and leaves visibility unchanged. Runs from onCreateView and on every resume.
     */
    public final void updateBatteryOptimization() {
        try {
            PowerManager powerManager = (PowerManager) app.getSystemService("power");
            if (powerManager.isIgnoringBatteryOptimizations(this.app.getPackageName())) {
                this.batteryPromptGroup.setVisibility(View.GONE);
                this.batteryDoneGroup.setVisibility(View.VISIBLE);
            } else {
                this.batteryDoneGroup.setVisibility(View.GONE);
                this.batteryPromptGroup.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        try {
            ActivitySettings activitySettings = (ActivitySettings) getActivity();
            if (activitySettings != null && requestCode == REQ_PRO_UPGRADE_SIGN_IN) {
                if (resultCode == Activity.RESULT_OK) {
                    String account = intent.getStringExtra("authAccount");
                    this.accountName = account;
                    if (account != null) {
                        this.accountName = account.trim();
                    }
                    if (isAdded()) {
                        this.btnUpgrade.performClick();
                    }
                } else if (isAdded()) {
                    this.btnUpgrade.setEnabled(true);
                    this.btnUpgrade.setPressed(false);
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // app must be assigned before startWorker, which reads app.prefs.
        this.app = (SupersonicApp) requireContext().getApplicationContext();
        startWorker();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View view = inflater.inflate(R.layout.fragment_settings_app, container, false);
        FragmentActivity activity = getActivity();
        // With no host activity, no view is built: null is returned before any control is wired.
        if (activity == null) {
            return null;
        }
        ToggleButton toggleTransparency = view.findViewById(R.id.toggleTransparency);
        ToggleButton toggleAutoTheme = view.findViewById(R.id.toggleAutoTheme);
        ToggleButton toggleDarkTheme = view.findViewById(R.id.toggleDarkTheme);
        ToggleButton toggleLightTheme = view.findViewById(R.id.toggleLightTheme);
        ToggleButton toggleInst = view.findViewById(R.id.toggleInst);
        ToggleButton toggleSS1 = view.findViewById(R.id.toggleSS1);
        ToggleButton toggleSS2 = view.findViewById(R.id.toggleSS2);
        ToggleButton toggleSS3 = view.findViewById(R.id.toggleSS3);
        Button btnRestore = view.findViewById(R.id.btnRestore);
        AppPrefs appPrefs = this.app.prefs;
        TextView tvClassicTheme = view.findViewById(R.id.tvClassicTheme);
        TextView tvOpInstDesc = view.findViewById(R.id.tvOpInstDesc);
        TextView tvResetSettingDesc = view.findViewById(R.id.tvResetSettingDesc);
        TextView tvProDesc = view.findViewById(R.id.tvProDesc);
        TextView tvProHeader = view.findViewById(R.id.tvProHeader);
        this.proUpgradeGroup = view.findViewById(R.id.clGroupProUpgrade);
        this.btnUpgrade = view.findViewById(R.id.btnUpgrade);
        ActivitySettings activitySettings = (ActivitySettings) activity;
        this.privacyGroup = view.findViewById(R.id.clGroupPrivacyOptions);
        TextView btnPrivacyOptions = view.findViewById(R.id.btnPrivacyOptions);
        Button btnBatteryExemptNow = view.findViewById(R.id.btnBatteryExemptNow);
        TextView tvBatteryOptimizationSettingDesc = view.findViewById(R.id.tvBatteryOptimizationSettingDesc);
        this.batteryPromptGroup = view.findViewById(R.id.clGroupBatteryOptimizationPrompt);
        this.batteryDoneGroup = view.findViewById(R.id.clGroupBatteryOptimizationDone);
        SharedPreferences.Editor editor = this.app.prefsEditor;
        boolean transparency = appPrefs.getBoolean("w", false);
        // One key serves both to select the product-state LiveData and to configure the upgrade
        // click listener.
        String buildPackageKey = this.app.adHelper.buildPackageKey();
        toggleTransparency.setChecked(transparency);
        int sdk = Build.VERSION.SDK_INT;
        // Auto theme can be chosen only on API 28 (P) and later; below that its toggle stays
        // disabled.
        toggleAutoTheme.setEnabled(sdk >= Build.VERSION_CODES.P);
        // In transparency mode no theme toggle is checked. Otherwise the default night mode picks
        // one: YES checks dark, NO checks light, and any other mode checks auto on API 28+ and
        // light below it.
        if (!transparency) {
            int nightMode = AppCompatDelegate.getDefaultNightMode();
            if (nightMode == AppCompatDelegate.MODE_NIGHT_YES) {
                toggleDarkTheme.setChecked(true);
            } else if (nightMode == AppCompatDelegate.MODE_NIGHT_NO) {
                toggleLightTheme.setChecked(true);
            } else if (sdk >= Build.VERSION_CODES.P) {
                toggleAutoTheme.setChecked(true);
            } else {
                toggleLightTheme.setChecked(true);
            }
        }
        toggleInst.setChecked(appPrefs.getBoolean("x", true));
        // "r" defaults to 1. The values 0, 1 and 2 check SS1, SS2 and SS3, and any other stored
        // value leaves all three unchecked.
        int mode = appPrefs.getInt("r", 1);
        if (mode != 0) {
            if (mode != 1) {
                if (mode == 2) {
                    toggleSS3.setChecked(true);
                }
            } else {
                toggleSS2.setChecked(true);
            }
        } else {
            toggleSS1.setChecked(true);
        }
        // A missing "0x" reads as true, so the upgrade section stays visible until "0x" is written
        // false or dailyCount passes 1,000,000.
        if (!appPrefs.getBoolean("0x", true) || this.dailyCount > 1000000) {
            this.proUpgradeGroup.setVisibility(View.GONE);
            this.btnUpgrade.setVisibility(View.GONE);
        }
        updateBatteryOptimization();
        Dispatcher dispatcher = Dispatcher.getFallbackInstance(this.app);
        // The dispatcher's fields are cast to the app and to a consent manager; privacy options
        // appear only while "0x" is true and the consent status equals 3.
        if (((SupersonicApp) dispatcher.receiverMap).prefs.getBoolean("0x", true) && ((ConsentManager) dispatcher.baseContext).getStatus() == 3) {
            btnPrivacyOptions.setOnClickListener(new MultiClickListener(this, activity, 1));
            this.privacyGroup.setVisibility(View.VISIBLE);
        }
        this.app.adHelper.queryInAppPurchases();
        BillingManager billingManager = this.app.adHelper;
        ResultLiveData resultLiveData = new ResultLiveData();
        resultLiveData.addSource((LiveData) billingManager.productStates.get(buildPackageKey), new MediatorObserver(0, resultLiveData));
        // Both observers use the view lifecycle owner, so they stop when the view is destroyed
        // even if the fragment itself survives.
        resultLiveData.observe(getViewLifecycleOwner(), new ProductStateObserver(this, tvProDesc, appPrefs, activity, 2));
        this.app.adHelper.resultState.observe(getViewLifecycleOwner(), new StateObserver(1, this));
        // Tapping a description label forwards to its control through ToggleClickListener.
        tvClassicTheme.setOnClickListener(new ToggleClickListener(toggleTransparency, 10));
        tvOpInstDesc.setOnClickListener(new ToggleClickListener(toggleInst, 11));
        tvResetSettingDesc.setOnClickListener(new ToggleClickListener(btnRestore, 3));
        tvProDesc.setOnClickListener(new SettingsClickListener(this, 0));
        tvProHeader.setOnClickListener(new SettingsClickListener(this, 1));
        toggleTransparency.setOnClickListener(new TransparencyClickListener(this, toggleTransparency, editor, toggleAutoTheme, toggleLightTheme, toggleDarkTheme, activity));
        toggleAutoTheme.setOnClickListener(new ThemeClickListener(this, toggleAutoTheme, toggleDarkTheme, toggleLightTheme, toggleTransparency, editor, appPrefs, activity, 0));
        toggleDarkTheme.setOnClickListener(new ThemeClickListener(this, toggleDarkTheme, toggleAutoTheme, toggleLightTheme, toggleTransparency, editor, appPrefs, activity, 1));
        toggleLightTheme.setOnClickListener(new ThemeClickListener(this, toggleLightTheme, toggleDarkTheme, toggleAutoTheme, toggleTransparency, editor, appPrefs, activity, 2));
        toggleInst.setOnClickListener(new MultiClickListener(editor, toggleInst, 2));
        // Each mode listener receives the other two toggles, then its own, then its value 0, 1 or
        // 2, matching the "r" values read above.
        toggleSS1.setOnClickListener(new ModeClickListener(toggleSS2, toggleSS3, toggleSS1, editor, 0));
        toggleSS2.setOnClickListener(new ModeClickListener(toggleSS1, toggleSS3, toggleSS2, editor, 1));
        toggleSS3.setOnClickListener(new ModeClickListener(toggleSS1, toggleSS2, toggleSS3, editor, 2));
        btnRestore.setOnClickListener(new ClickActionListener(this, appPrefs, editor, activitySettings, activity, 1));
        btnBatteryExemptNow.setOnClickListener(new SettingsClickListener(this, 2));
        tvBatteryOptimizationSettingDesc.setOnClickListener(new ToggleClickListener(btnBatteryExemptNow, 2));
        this.btnUpgrade.setOnClickListener(new UpgradeClickListener(this, activitySettings, buildPackageKey, 3));
        // On the "ip" path the result defaults to RESULT_CANCELED. If upgrade is still offered and
        // enabled, the extra is removed before the automatic click, so a rebuilt view won't click
        // again. Because of that removal, showPurchaseSuccess then skips its finish branch for
        // this intent.
        if (isAdded() && activity.getIntent().getBooleanExtra("ip", false)) {
            activity.setResult(Activity.RESULT_CANCELED);
            if (this.proUpgradeGroup.getVisibility() != View.GONE && this.btnUpgrade.isEnabled()) {
                activity.getIntent().removeExtra("ip");
                this.btnUpgrade.performClick();
            }
        }
        // Built here, before onResume runs, so the first resume after view creation registers it.
        this.batteryReceiver = new MultiTypeReceiver(3, this);
        return view;
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Unregisters what onResume registered, keeping the two calls paired on every pause and
        // resume.
        if (this.batteryReceiver != null) {
            Dispatcher dispatcher = Dispatcher.getInstance(this.app);
            dispatcher.unregisterReceiver(this.batteryReceiver);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (this.resumePending) {
            this.app.adHelper.resume();
        }
        if (this.batteryReceiver != null) {
            Dispatcher dispatcher = Dispatcher.getInstance(this.app);
            // Listens for the "ix" action while resumed; the refresh below updates the battery
            // groups on every resume, so a change made while paused is shown.
            dispatcher.registerReceiver(this.batteryReceiver, new IntentFilter("ix"));
        }
        updateBatteryOptimization();
    }
}
