/*
 * Passes the ads SDK's initialization callback on as one of Dispatcher's local broadcasts, so
 * receivers registered for "d2" learn that initialization has finished.
 */
package unnamed;

import android.content.Intent;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/**
 * Told when the ads SDK has initialised: sends the local broadcast "d2", as the already-initialised
 * branch of SupersonicApp.initAds does.
 */
public final class DispatcherCallback implements OnInitializationCompleteListener {
    public final Dispatcher dispatcher;

    public DispatcherCallback(Dispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public void onInitializationComplete(InitializationStatus status) {
        // The intent carries only the action. The initialization status is not passed on.
        dispatcher.dispatchBroadcast(new Intent().setAction("d2"));
    }
}
