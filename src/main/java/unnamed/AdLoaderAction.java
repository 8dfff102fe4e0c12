/*
 * Builds an ad object around a mediation adapter and starts that adapter's load, with the kind
 * field choosing one of two paths in both createAd and loadAd. In createAd, each path wraps the
 * request, response and adapter name in a descriptor, builds an AdComponent from the factory's
 * modules, and registers an AdapterEventRelay on the component's listener registry to run on the
 * executor. Kind 0 then gives the component's adapter callback to the holder's listener, while
 * other kinds store the component's open, impression, click and close listeners on the holder's
 * PendingLoadListener. In loadAd, kind 0 calls the adapter's delegate directly; other kinds first
 * initialize an uninitialized adapter and park the load on that same PendingLoadListener, or call
 * loadFromAdapter at once.
 */
package unnamed;

import android.content.Context;

import java.util.concurrent.Executor;

import org.json.JSONObject;

/**
 * Creates the ad components for an adapter and makes the adapter load its ad.
 */
public final class AdLoaderAction implements AdapterLoader {

    /**
     * Wrapped in a new CD for each delegate call made by loadAd.
     */
    public final Context context;
    /**
     * Executor on which the AdapterEventRelay registered in createAd is run.
     */
    public final Executor executor;
    /**
     * Supplies the app and ad modules passed into every AdComponent built in createAd.
     */
    public final ComponentFactory factory;

    /**
     * Chooses the branch in both createAd and loadAd: 0 takes the direct path, and any other value
     * takes the path that goes through a PendingLoadListener.
     */
    public final int kind;

    public AdLoaderAction(Context context, Executor executor, ComponentFactory factory, int kind) {
        this.kind = kind;
        this.context = context;
        this.executor = executor;
        this.factory = factory;
    }

    /**
     * Returns whatever the component's buildAd yields. The holder's adapter must be a
     * MediationAdapter, and its listener must be a CallbackReceiver for kind 0 or a
     * PendingLoadListener otherwise, or the casts throw ClassCastException.
     */
    @Override
    public final Object createAd(AdLoadContext wrapper, AdapterResponse response, AdapterHolder adapterWrapper) {

        switch (this.kind) {

            case 0: {
                AdLoadDescriptor desc = new AdLoadDescriptor(wrapper, response, adapterWrapper.name);
                // LoaderCallback with code 1 is this path's load callback; the other path passes a
                // DeferredLoadCallback in the same position.
                InputStreamConsumer listener = new InputStreamConsumer(new LoaderCallback(this, adapterWrapper, response, 1), null, 0);
                AdComponent stub = new AdComponent(this.factory.appModule, this.factory.adModule, desc, listener);
                ((ListenerRegistry) stub.listenerRegistryProvider.get()).addListener(new AdapterEventRelay(0, (MediationAdapter) adapterWrapper.adapter), this.executor);

                ((CallbackReceiver) adapterWrapper.listener).setAdapterCallback((AdapterCallback) stub.adapterCallbackProvider.get());
                return stub.buildAd();
            }

            default: {
                // Descriptor and component are built exactly as in kind 0; only the load callback
                // and the listener wiring after it differ.
                AdLoadDescriptor desc = new AdLoadDescriptor(wrapper, response, adapterWrapper.name);
                InputStreamConsumer listener = new InputStreamConsumer(new DeferredLoadCallback(this, adapterWrapper, response), null, 0);
                AdComponent stub = new AdComponent(this.factory.appModule, this.factory.adModule, desc, listener);

                ((ListenerRegistry) stub.listenerRegistryProvider.get()).addListener(new AdapterEventRelay(0, (MediationAdapter) adapterWrapper.adapter), this.executor);

                // Each of the four event listeners comes from its own provider on the component.
                AdClickListener clickListener = (AdClickListener) stub.clickListenerProvider.get();
                AdImpressionListener impressionListener = (AdImpressionListener) stub.impressionListenerProvider.get();
                AdOpenListener openListener = (AdOpenListener) stub.openListenerProvider.get();
                AdCloseListener closeListener = (AdCloseListener) stub.closeListenerProvider.get();

                PendingLoadListener pending = (PendingLoadListener) adapterWrapper.listener;
                AdEventListeners listeners = new AdEventListeners(this, openListener, impressionListener, clickListener, closeListener);

                // Written under the pending listener's own monitor, the same lock loadAd holds
                // when it stores a pending load on this object.
                synchronized (pending) {
                    pending.eventListeners = listeners;
                }

                return stub.buildAd();
            }
        }
    }

    /**
     * Loads the ad through the adapter with the response's JSON.
     */
    public static final void loadFromAdapter(AdLoadContext wrapper, AdapterResponse response, AdapterHolder adapterWrapper) {
        // Any exception here, whether from the casts or from a delegate throwable wrapped as
        // AdapterException, ends in the outer catch, which returns without rethrowing.
        try {
            MediationAdapter mediationAdapter = (MediationAdapter) adapterWrapper.adapter;
            // The request parcel from the request config is handed to the delegate along with the
            // response JSON as text.
            RequestParcel size = ((AdRequestConfig) wrapper.request.config).requestParcel;
            String json = response.json.toString();
            try {
                mediationAdapter.delegate.loadAdWithConfig(json, size);
                return;
            } catch (Throwable th) {
                throw new AdapterException(th);
            }
        } catch (Exception e) {
            String format = "Fail to load ad from adapter ".concat(String.valueOf(adapterWrapper.name));
            return;
        }
    }

    /**
     * Kind 0 catches its own failures inside the branch. Anything that escapes, including the
     * initialization failure of the other branch, reaches the outer catch and is thrown on
     * unchanged.
     */
    @Override
    public final void loadAd(AdLoadContext wrapper,
                             AdapterResponse response,
                             AdapterHolder adapterWrapper) {
        try {
            switch (this.kind) {

                case 0: {
                    JSONObject jSONObject = response.json;
                    AdapterListener callback = adapterWrapper.listener;
                    Object adapter = adapterWrapper.adapter;
                    Context context = this.context;
                    try {
                        AdRequestConfig request = (AdRequestConfig) wrapper.request.config;
                        AdFormatInfo adFormat = request.format;
                        RequestParcel size = request.requestParcel;

                        // Format type 3 goes to loadNativeAd and every other type to loadAd, with
                        // the same context, parcel, JSON and listener.
                        if (adFormat.type == 3) {
                            MediationAdapter mediationAdapter = (MediationAdapter) adapter;
                            String json = jSONObject.toString();
                            AdLoadListener nativeCallback = (AdLoadListener) callback;
                            try {
                                mediationAdapter.delegate.loadNativeAd(new CD(context), size, json, nativeCallback);
                            } catch (Throwable th) {
                                throw new AdapterException(th);
                            }
                        } else {
                            MediationAdapter mediationAdapter = (MediationAdapter) adapter;
                            String json = jSONObject.toString();
                            AdLoadListener nativeCallback2 = (AdLoadListener) callback;
                            try {
                                mediationAdapter.delegate.loadAd(new CD(context), size, json, nativeCallback2);
                            } catch (Throwable th) {
                                throw new AdapterException(th);
                            }
                        }
                    } catch (Exception e) {
                        // A failure in kind 0 ends here, and loadAd returns normally.
                        String format = "Fail to load ad from adapter ".concat(String.valueOf(adapterWrapper.name));
                    }

                    return;
                }

                default: {
                    MediationAdapter mediationAdapter = (MediationAdapter) adapterWrapper.adapter;
                    // An uninitialized adapter is initialized first, with this load saved on the
                    // pending listener; an initialized one loads at once through loadFromAdapter.
                    if (!mediationAdapter.isInitialized()) {
                        // Captures this action and the three arguments, with code 20, as the saved
                        // load.
                        BillingFlowParamsBuilder pendingLoad = new BillingFlowParamsBuilder(this, wrapper, response, adapterWrapper, 20);
                        AdapterListener adapterListener = adapterWrapper.listener;
                        PendingLoadListener pending = (PendingLoadListener) adapterListener;

                        // The saved load is stored before initialize is called.
                        synchronized (pending) {
                            pending.pendingLoad = pendingLoad;
                        }

                        Context context = this.context;
                        AdRequestConfig request = (AdRequestConfig) wrapper.request.config;
                        InitializationListener initListener = (InitializationListener) adapterListener;
                        String json = response.json.toString();
                        RequestParcel size = request.requestParcel;

                        try {
                            // The same listener object is passed as the InitializationListener, so
                            // it must implement that interface as well as PendingLoadListener.
                            mediationAdapter.delegate.initialize(new CD(context), size, initListener, json);
                        } catch (Throwable th) {
                            throw new AdapterException(th);
                        }
                    } else {
                        loadFromAdapter(wrapper, response, adapterWrapper);
                    }
                    return;
                }
            }
        } catch (Throwable exc) {
            // rethrow lets checked throwables leave this method without a throws clause.
            throw rethrow(exc);
        }
    }

    /**
     * Rethrows any throwable without declaring it.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable is thrown as it is. The
        // RuntimeException return type only lets callers write throw rethrow(...).
        throw (T) thrown;
    }

}
