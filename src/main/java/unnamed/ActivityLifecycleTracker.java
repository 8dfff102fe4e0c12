package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.talnetor.ActivityMain;
import com.talnetor.SupersonicApp;

/**
 * Keeps SupersonicApp.resumedActivity current, frees the consent-flow slot (currentActivity) when
 * its activity goes, and runs the consent step (the type-4 dispatcher) when the main screen resumes.
 */
public final class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {
    public final SupersonicApp app;
    public final Dispatcher dispatcher;

    public ActivityLifecycleTracker(SupersonicApp app, Dispatcher dispatcher) {
        this.app = app;
        this.dispatcher = dispatcher;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        app.resumedActivity = activity;
        if (dispatcher != null && activity instanceof ActivityMain) {
            dispatcher.gatherConsent(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (app.resumedActivity == activity) app.resumedActivity = null;
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (app.getCurrentActivity() == activity) app.setCurrentActivity(null);
    }
}
