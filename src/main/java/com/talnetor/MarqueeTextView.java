/*
 * Text view that always reports itself focused and ignores window focus changes, so its marquee
 * keeps scrolling without real focus. enableMarquee starts scrolling by passing a focus gain to
 * the base class.
 */
package com.talnetor;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

public class MarqueeTextView extends AppCompatTextView {

  public MarqueeTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public final void enableMarquee() {
    super.onFocusChanged(true, View.FOCUS_RIGHT,
        null /*previously focused rect*/);
  }

  @Override
  public final void onWindowFocusChanged(boolean hasWindowFocus) {
    // ignore window focus changes
  }

  @Override
  public final boolean isFocused() {
    return true;
  }

  @Override
  public final void onFocusChanged(boolean focused, int direction,
                                Rect previouslyFocusedRect) {
    // Forces the direction to FOCUS_RIGHT and drops the previous rect.
    super.onFocusChanged(focused, View.FOCUS_RIGHT,
        null);
  }
  
}
