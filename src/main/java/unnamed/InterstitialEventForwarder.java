/*
 * Turns interstitial ad callbacks into LoaderContext events tagged "interstitial" and carrying the
 * session's ad id, then passes them to an AdEventChannel. Load, open, close and both failure
 * callbacks go through the channel's send. A click is serialized and sent straight through the
 * channel's remote proxy as transaction 1, while impression, left-application and swipe callbacks
 * send nothing.
 */
package unnamed;

import android.os.Parcel;

/**
 * Forwards interstitial ad events to an event channel.
 */
public final class InterstitialEventForwarder extends AdListenerBase {

    /**
     * Its id is read each time an event is built, so the id held at callback time is the one sent.
     */
    public final AdSession adHolder;
    public final AdEventChannel eventSink;

    public InterstitialEventForwarder(AdSession adHolder, AdEventChannel eventSink) {
        this.eventSink = eventSink;
        this.adHolder = adHolder;
    }

    @Override
    public final void onAdFailedToLoad(int errorCode) {
        long adID = adHolder.id;
        LoaderContext event = new LoaderContext("interstitial");
        event.adId = adID;
        event.eventName = "onAdFailedToLoad";
        event.errorCode = errorCode;
        eventSink.send(event);
    }

    @Override
    public final void onAdImpression() {
    }

    @Override
    public final void onAdLeftApplication() {
    }

    @Override
    public final void onAdLoaded() {
        long adID = adHolder.id;
        LoaderContext event = new LoaderContext("interstitial");
        event.adId = adID;
        event.eventName = "onAdLoaded";
        eventSink.send(event);
    }

    @Override
    public final void onAdOpened() {
        long adID = adHolder.id;
        LoaderContext event = new LoaderContext("interstitial");
        event.adId = adID;
        event.eventName = "onAdOpened";
        eventSink.send(event);
    }

    @Override
    public final void onAdClosed() {
        long adID = adHolder.id;
        LoaderContext event = new LoaderContext("interstitial");
        event.adId = adID;
        event.eventName = "onAdClosed";
        eventSink.send(event);
    }

    @Override
    public final void onAdSwipeGestureClicked() {
    }

    @Override
    public final void onAdClicked() {
        long adID = adHolder.id;
        LoaderContext event = new LoaderContext("interstitial");
        event.adId = adID;
        event.eventName = "onAdClicked";
        // The click does not use send: the event is serialized here and written as one string into
        // a parcel obtained from the proxy.
        String payload = LoaderContext.serialize(event);
        // The channel's remote object must be a RemoteEventProxy, or this cast fails.
        RemoteProxy proxy = (RemoteEventProxy) eventSink.remote;
        Parcel parcel = proxy.obtainParcel();
        parcel.writeString(payload);
        proxy.transact(parcel, 1);
    }

    /**
     * Sends the same "onAdFailedToLoad" event name as the int variant, with the code taken from
     * the error event, so receivers see one kind of failure event.
     */
    @Override
    public final void onAdFailedToLoadWithError(StateEvent errorEvent) {
        long adID = adHolder.id;
        int errorCode = errorEvent.code;
        LoaderContext event = new LoaderContext("interstitial");
        event.adId = adID;
        event.eventName = "onAdFailedToLoad";
        event.errorCode = errorCode;
        eventSink.send(event);
    }
}
