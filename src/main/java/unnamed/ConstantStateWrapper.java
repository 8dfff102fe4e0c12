/*
 * Shares a drawable's constant state while making every drawable it creates come back wrapped.
 * Theme and configuration queries pass straight to the delegate; each newDrawable overload asks
 * the delegate for a fresh drawable, places it inside a new WrapperDrawable, and sets the inner
 * drawable's callback to the wrapper's callback field.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

/**
 * Delegating Drawable.ConstantState wrapper.
 */
public final class ConstantStateWrapper extends Drawable.ConstantState {
    public final Drawable.ConstantState delegate;

    public ConstantStateWrapper(Drawable.ConstantState delegate) {
        this.delegate = delegate;
    }

    @Override
    public final boolean canApplyTheme() {
        return delegate.canApplyTheme();
    }

    @Override
    public final int getChangingConfigurations() {
        return delegate.getChangingConfigurations();
    }

    @Override
    public final Drawable newDrawable() {
        // Every call creates both a new inner drawable and a new wrapper; the three overloads
        // differ only in the Resources and Theme passed on to the delegate.
        WrapperDrawable wrapper = new WrapperDrawable(null, 0);
        wrapper.drawable = delegate.newDrawable();
        wrapper.drawable.setCallback(wrapper.callback);
        return wrapper;
    }

    @Override
    public final Drawable newDrawable(Resources res) {
        WrapperDrawable wrapper = new WrapperDrawable(null, 0);
        wrapper.drawable = delegate.newDrawable(res);
        wrapper.drawable.setCallback(wrapper.callback);
        return wrapper;
    }

    @Override
    public final Drawable newDrawable(Resources res, Resources.Theme theme) {
        WrapperDrawable wrapper = new WrapperDrawable(null, 0);
        wrapper.drawable = delegate.newDrawable(res, theme);
        wrapper.drawable.setCallback(wrapper.callback);
        return wrapper;
    }
}
