package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.talnetor.ActivityMain;

/**
 * Kind 1: a touch on the status ticker scrolls it and refreshes the status.
 */
public final class ActivityTouchListener implements View.OnTouchListener {
    public final int kind;
    public final ActivityMain activity;

    public ActivityTouchListener(int kind, ActivityMain activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (kind == 1 && event.getAction() == MotionEvent.ACTION_DOWN) {
            activity.tickerText.enableMarquee();
            activity.updateStatusViews();
        }
        return false;
    }
}
