/*
 * Runs ActivityLauncher from a launcher intent, then builds and shows whatever activity it starts.
 * It prints that screen's visible texts and saves a PNG of its decor view. Native graphics mode
 * and the fixed screen qualifiers give real pixels at a set size.
 */
package com.talnetor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start example (README): under Robolectric the app is created from its manifest, the
 * launcher starts, and the activity it opens (on a fresh install, the intro) is shown: its texts
 * are printed and a screenshot is saved to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    @Test
    public void start() throws Exception {
        // setup takes the launcher through its lifecycle; the activity it starts is read back from
        // its shadow.
        ActivityLauncher launcher = Robolectric.buildActivity(ActivityLauncher.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        Intent next = shadowOf(launcher).getNextStartedActivity();
        System.out.println("Launcher opened " + next.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(type, next).setup().get();
        ShadowLooper.idleMainLooper();

        View root = screen.getWindow().getDecorView();
        System.out.println("Texts on " + type.getSimpleName() + ":");
        printTexts(root);
        // Sized from the laid-out decor view; drawing the decor view into it renders the whole
        // window.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        // Creates the target directory if it is missing; the PNG is overwritten on each run.
        new File("target").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/start.png (" + root.getWidth() + "x" + root.getHeight() + ")");
    }

    /**
     * Walks the tree depth first and prints each non-empty text; a hidden or off-screen view cuts
     * off its whole subtree.
     */
    private static void printTexts(View view) {
        // Only what is on screen: the pager keeps the next slide laid out beside the current one.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
