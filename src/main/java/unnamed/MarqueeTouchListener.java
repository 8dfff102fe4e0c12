/*
 * Starts the marquee of the label it was built with on each touch-down; the row number is not
 * stored.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.talnetor.MarqueeTextView;

/**
 * A touch on a dashboard row label (0 pinger, 1 reconnector, 2 mobile data, 3 Wi-Fi) scrolls its
 * text.
 */
public final class MarqueeTouchListener implements View.OnTouchListener {
    public final MarqueeTextView view;

    public MarqueeTouchListener(MarqueeTextView view, int row) {
        this.view = view;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            view.enableMarquee();
        }
        // Returning false leaves the touch unconsumed, so clicks and other handling on the view
        // still happen.
        return false;
    }
}
