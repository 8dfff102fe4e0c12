/*
 * Upgrade prompt shown during widget setup; it returns RESULT_OK to ActivityConfigureWidgetFC only
 * when request 50 comes back OK and "0x" has become false. The two buttons use WidgetClickListener
 * modes 0 and 1.
 */
package com.talnetor;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;

import unnamed.AppPrefs;
import unnamed.IntKeyListener;
import unnamed.WidgetClickListener;

public class ActivityProUpgradeWidget extends AppCompatActivity {

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled by default, so any other request code, result or a "0x" still true reports
        // failure; the screen always finishes after a result.
        setResult(RESULT_CANCELED);
        if((requestCode==50) && (resultCode==RESULT_OK)) {
            AppPrefs prefs = ((SupersonicApp) getApplicationContext()).prefs;
            if(!prefs.getBoolean("0x", true)) setResult(RESULT_OK);
            }
        finish();
        }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SupersonicApp app=(SupersonicApp)getApplicationContext();

        if (app.isClassicTheme()) setTheme(R.style.AppTheme);
        else setTheme(R.style.DeviceDefault);

        setContentView(R.layout.activity_widget_pro_upgrade);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            View activityView = findViewById(R.id.actWPU);
            // From API 35, insets on the root view go to IntKeyListener mode 3.
            ViewCompat.setOnApplyWindowInsetsListener(activityView, new IntKeyListener(3));
        }

        Button btnWidgetUpgrade = findViewById(R.id.btnWidgetUpgrade);

        Button btnWidgetCancel = findViewById(R.id.btnWidgetCancel);

        btnWidgetUpgrade.setOnClickListener(new WidgetClickListener(this, 0));
        btnWidgetCancel.setOnClickListener(new WidgetClickListener(this, 1));
        }
    }
