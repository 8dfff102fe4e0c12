/*
 * Robolectric tests that open the help, about, instructions and ADB setup screens, click their
 * controls, and check the intents started, the preferences written and whether each screen
 * finishes. All the tests share the application instance and its prefs. A helper clicks a view,
 * runs the main looper, and takes the next started activity from the shadow.
 */
package com.talnetor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The Help screen's buttons (ClickHandler, ActivityClickHandler) and the instructions window's OK. */
@RunWith(RobolectricTestRunner.class)
public class HelpTest {
    /**
     * The same application object the activities use, so its prefs show what the screens wrote.
     */
    private final SupersonicApp app = (SupersonicApp) RuntimeEnvironment.getApplication();

    /** Clicks the button and returns the intent the screen started. */
    private static Intent click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling runs any work the click posted to the main looper before the started intent is
        // read.
        ShadowLooper.idleMainLooper();
        // getNextStartedActivity removes the intent it returns, so each click is checked only
        // against its own intent.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void helpButtonsStartTheirScreens() {
        Activity help = Robolectric.buildActivity(ActivityHelp.class).setup().get();

        Intent email = click(help, R.id.btnEmail);
        // Email and share are both wrapped in a chooser; the real intent sits in the chooser's
        // EXTRA_INTENT.
        assertEquals(Intent.ACTION_CHOOSER, email.getAction());
        Intent mail = email.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("Device Information:"));

        Intent share = click(help, R.id.btnShare);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(app.getString(R.string.share_text), send.getStringExtra(Intent.EXTRA_TEXT));

        assertEquals(ActivityAbout.class.getName(), click(help, R.id.btnAbout).getComponent().getClassName());

        Intent intro = click(help, R.id.btnIntroduction);
        assertEquals(ActivityIntro.class.getName(), intro.getComponent().getClassName());
        // The opposite default makes a missing t3 extra fail the assertion.
        assertTrue(intro.getBooleanExtra("t3", false));

        // From Help the instructions open without their "don't show again" box.
        Intent inst = click(help, R.id.btnInst);
        assertEquals(ActivityInstructions.class.getName(), inst.getComponent().getClassName());
        // The instructions are built from the exact intent Help sent, so they see the same extras.
        Activity instructions = Robolectric.buildActivity(ActivityInstructions.class, inst).setup().get();
        assertEquals(View.GONE, instructions.findViewById(R.id.cbIntroOk).getVisibility());
        instructions.findViewById(R.id.btnIntroOk).performClick();
        // With the box hidden, OK must not set showIntro to false; read with default true, it
        // stays true whether it is absent or true.
        assertTrue(app.prefs.getBoolean("showIntro", true));
        assertTrue(instructions.isFinishing());

        // The exit menu item starts the main screen with h0 true.
        shadowOf(help).clickMenuItem(R.id.action_exit);
        Intent exit = shadowOf(help).getNextStartedActivity();
        assertEquals(ActivityMain.class.getName(), exit.getComponent().getClassName());
        assertTrue(exit.getBooleanExtra("h0", false));

        help.findViewById(R.id.btnhBack).performClick();
        assertTrue(help.isFinishing());
    }

    @Test
    public void aboutShowsProOnlyWithoutAds() {
        Activity free = Robolectric.buildActivity(ActivityAbout.class).setup().get();
        assertEquals(app.getString(R.string.about_free), ((TextView) free.findViewById(R.id.tvType)).getText().toString());
        // commit writes synchronously, so the second activity already reads the new "0x".
        app.prefsEditor.putBoolean("0x", false).commit();
        Activity pro = Robolectric.buildActivity(ActivityAbout.class).setup().get();
        assertEquals(app.getString(R.string.pro), ((TextView) pro.findViewById(R.id.tvType)).getText().toString());
    }

    @Test
    public void instructionsOkWithBoxCheckedStoresChoiceAndCloses() {
        Activity instructions = Robolectric.buildActivity(ActivityInstructions.class).setup().get();
        CheckBox box = instructions.findViewById(R.id.cbIntroOk);
        // Opened without Help's intent, the instructions show the box.
        assertEquals(View.VISIBLE, box.getVisibility());
        box.setChecked(true);
        instructions.findViewById(R.id.btnIntroOk).performClick();
        // Checked box plus OK stores showIntro false and shows a toast saying the instructions can
        // be read at any time.
        assertFalse(app.prefs.getBoolean("showIntro", true));
        assertEquals(app.getString(R.string.you_can_read_inst_anytime), ShadowToast.getTextOfLatestToast());
        assertTrue(instructions.isFinishing());
    }

    @Test
    public void setupChoiceGivesItsViewToTheContainer() {
        FragmentActivity setup = Robolectric.buildActivity(ActivityAdbInstructions.class).setup().get();
        Fragment choice = setup.getSupportFragmentManager().findFragmentById(R.id.adbInstructionsFL);
        ViewGroup container = setup.findViewById(R.id.adbInstructionsFL);
        // Exactly one child, and that child is the fragment's own view, so nothing else was added
        // to the container.
        assertEquals(1, container.getChildCount());
        assertSame(choice.getView(), container.getChildAt(0));
    }
}
