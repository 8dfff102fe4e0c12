/*
 * Widget configuration screen that first checks the app's signing certificate, then either
 * confirms the widget at once or sends the user through the upgrade screen. onCreate hashes the
 * first signing certificate and compares it with a fixed value. On a match it re-enables three ad
 * components whose state was changed to disabled. Otherwise it disables two receivers and ends the
 * process. With "0x" true (its default) it starts ActivityProUpgradeWidget with request code 30,
 * and onActivityResult completes the widget only after that screen returns OK and "0x" has become
 * false.
 */
package com.talnetor;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.os.Bundle;

import com.google.android.gms.ads.AdActivity;
import com.google.android.gms.ads.AdService;
import com.google.android.gms.ads.MobileAdsInitProvider;

import unnamed.AppPrefs;

public class ActivityConfigureWidgetFC extends Activity {
    /**
     * Starts invalid, so a launch without the widget id extra finishes without sending an OK
     * result.
     */
    public int widgetID=AppWidgetManager.INVALID_APPWIDGET_ID;

    public final void returnWidgetResult()
    {
        // The widget host passes the id as an intent extra; a missing bundle keeps the invalid
        // default.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            widgetID = extras.getInt(
                    AppWidgetManager.EXTRA_APPWIDGET_ID,
                    AppWidgetManager.INVALID_APPWIDGET_ID);
            }

        // Finishing here leaves the RESULT_CANCELED set in onCreate in place, so the host does not
        // keep the widget.
        if(widgetID == AppWidgetManager.INVALID_APPWIDGET_ID) finish();
        else {
            // send result
            Intent resultValue = new Intent();
            // The host expects the same widget id back together with RESULT_OK before it places
            // the widget.
            resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetID);
            setResult(RESULT_OK, resultValue);
            finish();
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // An OK result for request 30 completes the widget only if "0x" is now false. Any other
        // request code or result closes the screen with RESULT_CANCELED.
        if(requestCode == 30 && resultCode == RESULT_OK) {
            AppPrefs prefs = ((SupersonicApp) getApplicationContext()).prefs;
            if (!prefs.getBoolean("0x", true)) {
                returnWidgetResult();
                }
            }
        else finish();
        }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        Context CTX=ActivityConfigureWidgetFC.this.getApplicationContext();
        int processCode=0;
        Signature[] signatures=null;

        int sdkVersion = Build.VERSION.SDK_INT;

        try {
            // Below API 28 the older GET_SIGNATURES flag is used; from API 28 the certificate list
            // comes from the signing history.
            if(sdkVersion < 28){
                signatures = CTX.getPackageManager()
                        .getPackageInfo(CTX.getPackageName(), PackageManager.GET_SIGNATURES).signatures;

                // The hash of the first certificate becomes processCode, the value checked below.
                processCode=signatures[0].hashCode();
                }

            else {
                signatures = CTX.getPackageManager()
                        .getPackageInfo(CTX.getPackageName(), PackageManager.GET_SIGNING_CERTIFICATES)
                        .signingInfo
                        .getSigningCertificateHistory();

                processCode=signatures[0].hashCode();
                }
            }
        catch (Exception ignored) {}

        // signatures stays null only when the package lookup threw before assignment, and
        // processCode is then still 0, so the exit status is 0. An empty array instead throws at
        // index 0, leaving processCode 0, which fails the comparison below.
        if (signatures == null) System.exit(processCode);

        // only the expected signing certificate keeps the app running
        if(-1546282554==processCode){
            PackageManager pm=CTX.getPackageManager();
            // Each class is looked up as a component of this package by its class name.
            Class<?>[] trappedActivityClasses={
                    AdActivity.class,
                    AdService.class,
                    MobileAdsInitProvider.class
                    };
            for(Class<?> myClass:trappedActivityClasses){
                ComponentName myCMPNT=new ComponentName(CTX, myClass);
                // States 2, 3 and 4 (disabled, disabled by user, disabled until used) are above 1
                // and get re-enabled; 0 (default) and 1 (enabled) are left untouched.
                int compState=pm.getComponentEnabledSetting(myCMPNT);
                // re-enable ad components that have been disabled
                if(compState>1)pm.setComponentEnabledSetting(
                        myCMPNT,
                        PackageManager.COMPONENT_ENABLED_STATE_ENABLED,PackageManager.DONT_KILL_APP
                        );
                }
            }

        else{
            // disable the receivers and quit
            PackageManager pm=CTX.getPackageManager();
            // Disabling both receivers keeps connectivity and boot broadcasts from starting the
            // app again after the process is killed.
            pm.setComponentEnabledSetting(new ComponentName(CTX, ReceiverConnectivityChanged.class), PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
            pm.setComponentEnabledSetting(new ComponentName(CTX, ReceiverBootComplete.class), PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
            android.os.Process.killProcess(android.os.Process.myPid() );
            System.exit(0);
            }
        // super.onCreate runs only after the check, so a mismatch ends the process before the
        // activity is set up.
        super.onCreate(savedInstanceState);
        // Cancelled by default, so any exit path that skips returnWidgetResult makes the host drop
        // the new widget.
        setResult(RESULT_CANCELED);
        AppPrefs prefs = ((SupersonicApp) getApplicationContext()).prefs;
        if (prefs.getBoolean("0x", true)) {
            // Request code 30 is the one onActivityResult checks.
            Intent iPro = new Intent(ActivityConfigureWidgetFC.this, ActivityProUpgradeWidget.class);
            startActivityForResult(iPro, 30);
            }
        else returnWidgetResult();
        }
    }
