/*
 * Shows the instructions as a full-width dialog window whose styling depends on isClassicTheme().
 * The checkbox is hidden when the "k5" extra is true, and the OK button's ClickActionListener gets
 * the app and the checkbox.
 */
package com.talnetor;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;

import unnamed.ClickActionListener;
import unnamed.ThemeStore;

/**
 * Instruction dialog whose window styling depends on isClassicTheme().
 */
public class ActivityInstructions extends AppCompatActivity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Slides in on open; the matching slide out is set in onPause.
        overridePendingTransition(R.anim.slide_in_back, 0);
        SupersonicApp app=(SupersonicApp)getApplicationContext();
        Window w = getWindow();

        if (app.isClassicTheme()) {
            setTheme(R.style.AppTheme);
            WindowManager.LayoutParams params = w.getAttributes();
            // Classic theme: content behind the dialog is dimmed to 60%.
            params.dimAmount = 0.6f;
            w.setAttributes(params);
            w.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
        else {
            setTheme(R.style.DeviceDefaultDialog);
            ThreadLocal<?> typedValueCache = ThemeStore.typedValueCache;
            // Non-classic theme: the dialog theme gets a transparent window background.
            w.setBackgroundDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.transparent, getTheme()));
        }
        // Touches outside the window do not close it.
        setFinishOnTouchOutside(false);
        setContentView(R.layout.activity_instructions);
        // Applied after setContentView so the window fills the width but keeps its content height.
        w.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        CheckBox cbIntroOk = findViewById(R.id.cbIntroOk);
        Button btnIntroOk = findViewById(R.id.btnIntroOk);
        boolean calledFromActivityMain =  getIntent().getBooleanExtra("k5", false);

        if(calledFromActivityMain) cbIntroOk.setVisibility(View.GONE);
        btnIntroOk.setOnClickListener(new ClickActionListener(this, app, cbIntroOk, 0));
    }

    @Override
    public final void onPause() {
        super.onPause();
        if(this.isFinishing()) {
            // The exit animation is set only when the activity is finishing, not when it is merely
            // paused.
            overridePendingTransition(0,R.anim.slide_out);
            }
        }
    }
