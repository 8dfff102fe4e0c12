package com.talnetor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.lifecycle.ProcessLifecycleOwnerInitializer;
import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.Collection;

import unnamed.AdManager;
import unnamed.Dispatcher;

/** The start: launcher, intro, and the prefs SupersonicApp.onCreate sets up. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private final SupersonicApp app = (SupersonicApp) RuntimeEnvironment.getApplication();

    @Before
    public void freshConsentGate() throws Exception {
        // The type-4 dispatcher is a per-process singleton; each test runs a new app.
        Dispatcher.fallbackInstance = null;
        // AppCompat keeps the activities earlier tests left open and recreates them all on a night
        // mode change, though their windows belong to a looper that has been reset: forget them.
        Field delegates = AppCompatDelegate.class.getDeclaredField("sActivityDelegates");
        delegates.setAccessible(true);
        ((Collection<?>) delegates.get(null)).clear();
    }

    private Intent launch() {
        ActivityLauncher launcher = Robolectric.buildActivity(ActivityLauncher.class,
                new Intent(Intent.ACTION_MAIN)).setup().get();
        return shadowOf(launcher).getNextStartedActivity();
    }

    private static TextView findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())
                && view.isShown()) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void firstRunShowsIntroWhoseDoneOpensMain() {
        Intent next = launch();
        assertEquals(ActivityIntro.class.getName(), next.getComponent().getClassName());
        assertFalse(app.prefs.getBoolean("o)", true));

        ActivityIntro intro = Robolectric.buildActivity(ActivityIntro.class, next).setup().get();
        ViewPager pager = intro.findViewById(R.id.view_pager);
        assertEquals(6, pager.getAdapter().getCount());
        View root = intro.getWindow().getDecorView();
        // Done shows only on the last slide: the theme button jumps there.
        assertTrue(findText(root, app.getString(R.string.launch)) == null);
        intro.findViewById(R.id.ibTheme).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(5, intro.currentPage);

        findText(root, app.getString(R.string.launch)).performClick();
        Intent main = shadowOf(intro).getNextStartedActivity();
        assertEquals(ActivityMain.class.getName(), main.getComponent().getClassName());
        assertTrue(main.getBooleanExtra("da", false));
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, main.getFlags());
        assertFalse(app.prefs.getBoolean("x", true));
    }

    @Test
    public void themeSlideStoresNightModeAndIntroComesBackToIt() {
        ActivityController<ActivityIntro> controller =
                Robolectric.buildActivity(ActivityIntro.class, new Intent().putExtra("bu", true)).setup();
        ActivityIntro first = controller.get();
        first.findViewById(R.id.ibTheme).performClick();
        ShadowLooper.idleMainLooper();
        first.findViewById(R.id.rbThemeDark).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, app.prefs.getInt("i", 0));
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        // The theme change recreates the intro, which returns to the theme slide.
        assertNotSame(first, controller.get());
        assertEquals(5, controller.get().currentPage);
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
    }

    @Test
    public void laterRunOpensMainWithBu() {
        // "o)" is cleared by the first launch; "x" (the intro at start) keeps the intro on.
        app.prefsEditor.putBoolean("o)", false).commit();
        assertEquals(ActivityIntro.class.getName(), launch().getComponent().getClassName());

        app.prefsEditor.putBoolean("x", false).commit();
        Intent next = launch();
        assertEquals(ActivityMain.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("bu", false));
        assertEquals(Intent.ACTION_MAIN, next.getAction());
    }

    @Test
    public void startAdPathStillOpensMainWhenNoAdFills() throws Exception {
        // Ads started: each coming to the foreground counts toward the start ad ("u*"). On a device
        // the manifest's provider starts the process lifecycle; Robolectric leaves that to tests.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        app.initSdk(false);
        Robolectric.buildActivity(ActivityIntro.class).setup();
        assertEquals(1, app.prefs.getInt("u*", 0));

        app.prefsEditor.putBoolean("o)", false).putBoolean("x", false).putInt("u*", 2).commit();
        app.startAdPending = true;
        AdManager.startAdLoading.set(true);
        ActivityLauncher launcher = Robolectric.buildActivity(ActivityLauncher.class).setup().get();
        // LaunchThread waits while the start ad loads; the load then ends without an ad.
        Thread.sleep(200);
        ShadowLooper.idleMainLooper();
        assertEquals(null, shadowOf(launcher).peekNextStartedActivity());
        AdManager.startAdLoading.set(false);
        Intent next = null;
        for (int i = 0; i < 50 && next == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
            next = shadowOf(launcher).getNextStartedActivity();
        }
        assertEquals(ActivityMain.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("bu", false));
    }

    @Test
    public void prefsAreWipedUnlessVersionMarkerIs42() {
        app.prefsEditor.putInt("kd", 41).putBoolean("x", false).commit();
        app.onCreate();
        assertTrue(app.prefs.getBoolean("x", true));
        assertEquals(42, app.prefs.getInt("kd", 0));

        app.prefsEditor.putBoolean("x", false).commit();
        app.onCreate();
        assertFalse(app.prefs.getBoolean("x", true));
    }

    @Test
    public void nightModeFollowsIUnlessClassicTheme() {
        int[][] cases = {{1, AppCompatDelegate.MODE_NIGHT_YES}, {2, AppCompatDelegate.MODE_NIGHT_NO},
                {0, AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM}};
        for (int[] c : cases) {
            app.prefsEditor.putInt("i", c[0]).commit();
            app.onCreate();
            assertEquals(c[1], AppCompatDelegate.getDefaultNightMode());
        }
        // "w" (classic theme) leaves the mode as it is; an unknown "i" does too.
        app.prefsEditor.putInt("i", 1).putBoolean("w", true).commit();
        app.onCreate();
        assertEquals(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, AppCompatDelegate.getDefaultNightMode());
        app.prefsEditor.putInt("i", 7).putBoolean("w", false).commit();
        app.onCreate();
        assertEquals(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, AppCompatDelegate.getDefaultNightMode());
    }
}
