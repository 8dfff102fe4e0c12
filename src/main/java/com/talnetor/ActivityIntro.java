/*
 * Onboarding carousel built on AppIntro with five layout slides followed by a ThemeSlide. The "t3"
 * extra selects the mode. With it, the intro is reopened from inside the app: back works and Done
 * just finishes. Without it, the first-run flow adds a theme button overlay and locks back, and
 * Done starts ActivityMain in a new task and writes "x" false, which ActivityLauncher reads. The
 * "bu" extra hooks the splash screen exit once, and "hi" advances that many slides on the next
 * resume.
 */
package com.talnetor;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.window.SplashScreen;

import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;

import com.github.appintro.AppIntro;
import com.github.appintro.AppIntroCustomLayoutFragment;
import com.github.appintro.AppIntroPageTransformerType;
import com.google.android.material.color.MaterialColors;

import unnamed.IntKeyListener;
import unnamed.InAppQueryCallback;
import unnamed.SplashExitListener;
import unnamed.ThemeClickListener;
import unnamed.ThemeSlide;

public class ActivityIntro extends AppIntro {
    public int currentPage;

    public SupersonicApp app;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        setNavBarColorRes(R.color.btn_gradient_end);

        app = (SupersonicApp) getApplicationContext();

        // The theme must be chosen before super.onCreate for the window to use it.
        if (app.isClassicTheme()) setTheme(R.style.AppTheme);
        else setTheme(R.style.DeviceDefault);

        super.onCreate(savedInstanceState);

        // insets handling for Android 15+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            View decorView = getWindow().getDecorView();
            ViewCompat.setOnApplyWindowInsetsListener(decorView, new IntKeyListener(1));
        }

        // "bu" is set by ActivityLauncher; the splash exit listener is attached only from API 31,
        // where getSplashScreen exists.
        if(getIntent().hasExtra("bu")){
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.S) {
                SplashScreen splashScreen = getSplashScreen();
                splashScreen.setOnExitAnimationListener(new SplashExitListener(this, 0));
                }
            }
        // Removed so that later checks on this intent no longer see it.
        getIntent().removeExtra("bu");

        if(getIntent().hasExtra("t3")){
            overridePendingTransition(R.anim.slide_in_back, 0);
            // Reopened mode: the system back button may close the intro.
            setSystemBackButtonLocked(false);
            }
        else{
            setDoneText(R.string.launch);
            // First-run mode: back is locked, so Done is the way forward, and its button reads the
            // launch string.
            setSystemBackButtonLocked(true);
            try {
                // The theme button is inflated over the content root; any failure is ignored and
                // the intro still shows without it.
                ViewGroup container = findViewById(android.R.id.content);

                getLayoutInflater().inflate(R.layout.image_button_theme, container);

                ImageButton imageButton = findViewById(R.id.ibTheme);
                imageButton.setOnClickListener(new ThemeClickListener(0, this));

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                    View viewPager = findViewById(R.id.view_pager);
                    // From API 35, insets applied to the pager go to InAppQueryCallback mode 0
                    // along with the theme button.
                    ViewCompat.setOnApplyWindowInsetsListener(viewPager, new InAppQueryCallback(0, imageButton));
                }
            }
            catch (Exception ignored){ }
        }
        addSlide(AppIntroCustomLayoutFragment.newInstance(R.layout.fragment_intro_1));
        addSlide(AppIntroCustomLayoutFragment.newInstance(R.layout.fragment_intro_2));
        addSlide(AppIntroCustomLayoutFragment.newInstance(R.layout.fragment_intro_3));
        addSlide(AppIntroCustomLayoutFragment.newInstance(R.layout.fragment_intro_4));
        addSlide(AppIntroCustomLayoutFragment.newInstance(R.layout.fragment_intro_5));
        addSlide(new ThemeSlide());

        // Each color comes from a theme attribute, and the second argument is used when the
        // attribute is missing.
        int colorBlack = MaterialColors.getColor(this, R.attr.theme_dependent_text_color, Color.BLACK);
        int indicatorActive = MaterialColors.getColor(this, R.attr.theme_dependent_text_color, getResources().getColor(R.color.blue_solid));
        int donePressed = MaterialColors.getColor(this, R.attr.theme_dependent_btn_txtColor, Color.BLACK);
        int indicatorUnselected = MaterialColors.getColor(this, R.attr.theme_dependent_grey_gradientEnd, getResources().getColor(R.color.appintro_default_unselected_color));

        setNextArrowColor(colorBlack);
        setBackArrowColor(colorBlack);
        setIndicatorColor(indicatorActive, indicatorUnselected);
        setColorDoneText(donePressed);
        setImmersiveMode();
        showStatusBar(false);
        showSeparator(false);
        setWizardMode(true);
        setIndicatorEnabled(true);
        setButtonsEnabled(true);
        setVibrate(true);
        // Each page change vibrates for 20 ms.
        setVibrateDuration(20);
        // Sliding animation transformers
        setTransformer(new AppIntroPageTransformerType.Parallax());
    }

    @Override
    public final void onDonePressed(Fragment currentFragment) {
        super.onDonePressed(currentFragment);
        if(getIntent().hasExtra("t3")) finish();

        else {
            Intent i = new Intent(getApplicationContext(), ActivityMain.class);
            // NEW_TASK with CLEAR_TASK removes the intro and the launcher stack, so back from
            // ActivityMain does not return here.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            i.setAction(getIntent().getAction());
            // The original launch action is forwarded, and "da" true goes with it.
            i.putExtra("da", true);
            // With no editor, "x" stays true, and ActivityLauncher routes to the intro again next
            // time.
            if (app.prefsEditor != null) {
                app.prefsEditor.putBoolean("x", false);
                app.prefsEditor.apply();
                }

            startActivity(i);
            overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
            }
        }

    @Override
    public final void onPageSelected(int position) {
        super.onPageSelected(position);
        // Tracks the slide index the pager last reported.
        currentPage = position;
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Only the reopened mode slides out, matching the slide-in it used on open.
        if(this.isFinishing() && getIntent().hasExtra("t3")) {
            overridePendingTransition(0,R.anim.slide_out);
            }
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (getIntent().hasExtra("hi")) {
            int k = getIntent().getIntExtra("hi", 0);

            // For example, "hi" = 3 calls goToNextSlide three times; the extra is then removed so
            // later resumes do not advance again.
            while (k-- > 0)
                goToNextSlide();
            getIntent().removeExtra("hi");
        }
    }
    }
