/*
 * Builds one of six ad components on demand, and kind decides which one: a banner manager, an ad
 * manager, an interaction handler, a prompt handler, a signal manager or an overlay manager. Each
 * constructor fixes kind and fills the same ten provider slots, but what a slot holds differs per
 * kind. The matching create method or get() branch casts each slot back to the type that kind
 * expects. A banner manager is built on top of an ad manager taken straight from a nested
 * provider. Every get() call reads the slots again and builds a new component object.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledExecutorService;

public final class ComponentProvider implements InstanceFactory {
    // Selects which component get() builds.
    public final int kind;
    /**
     * No slot has one fixed meaning. For kind 1 sourceProvider is an AdConfigurationModule, for
     * kind 0 a ComponentProvider, for kind 4 a SignalConfigModule and for kind 5 an OverlayModule,
     * so a slot's type is only known together with kind. A provider of the wrong runtime type for
     * the chosen kind fails with a ClassCastException inside get().
     */
    public final ValueProvider sourceProvider;
    public final ValueProvider requestProvider;
    public final ValueProvider contextProvider;
    public final ValueProvider settingsProvider;
    public final ValueProvider handlerProvider;
    public final ValueProvider adViewProvider;
    public final ValueProvider executorProvider;
    public final ValueProvider scheduledProvider;
    public final ValueProvider listenerProvider;
    public final ValueProvider extrasProvider;

    /**
     * General constructor, and the only one that can set kind 2 or 3. It relies on the caller to
     * pass providers whose runtime types match the casts of the chosen branch. The parameter order
     * differs from the field order, with executorProvider fourth and sourceProvider fifth.
     */
    public ComponentProvider(ValueProvider contextProvider, ValueProvider settingsProvider, ValueProvider handlerProvider, ValueProvider executorProvider, ValueProvider sourceProvider, ValueProvider requestProvider, ValueProvider adViewProvider, ValueProvider scheduledProvider, ValueProvider listenerProvider, ValueProvider extrasProvider, int kind) {
        this.kind = kind;
        this.contextProvider = contextProvider;
        this.settingsProvider = settingsProvider;
        this.handlerProvider = handlerProvider;
        this.executorProvider = executorProvider;
        this.sourceProvider = sourceProvider;
        this.requestProvider = requestProvider;
        this.adViewProvider = adViewProvider;
        this.scheduledProvider = scheduledProvider;
        this.listenerProvider = listenerProvider;
        this.extrasProvider = extrasProvider;
    }

    /**
     * Assembles an AdManager from ten values. The request parameters, load settings and listener
     * set are read from module fields, the configuration and ad listener come from the modules'
     * create() methods, and the rest come from get() on the other slots. Expects the slot layout
     * of the kind-1 constructor.
     */
    public AdManager createAdManager() {
        AdConfigurationModule configModule = (AdConfigurationModule) this.sourceProvider;
        AdRequestParams adRequest = (AdRequestParams) configModule.module.config;
        // The request is checked before any other slot is read.
        Checks.ensureNotNull(adRequest);
        AdConfiguration adConfig = ((AdConfigurationModule) this.requestProvider).create();
        ClickEmitter contextValue = (ClickEmitter) this.contextProvider.get();
        ImpressionEmitter settingsValue = (ImpressionEmitter) this.settingsProvider.get();
        LoadSettings outputs = ((LoadSettingsModule) this.handlerProvider).module.loadSettings;
        AdListenerEmitter adViewValue = ((AdListenerModule) this.adViewProvider).create();
        AppEventEmitter executorValue = (AppEventEmitter) this.executorProvider.get();
        ListenerSetModule setProvider = (ListenerSetModule) this.scheduledProvider;
        // The listener set is fetched on each call and wrapped in a new AdEventListeners, so each
        // AdManager gets its own wrapper.
        Set set = setProvider.entries.get();
        AdEventListeners setRegistry = new AdEventListeners(set);
        VideoEventEmitter listenerValue = (VideoEventEmitter) this.listenerProvider.get();
        RewardEmitter extraValue = (RewardEmitter) this.extrasProvider.get();
        return new AdManager(adRequest, adConfig, contextValue, settingsValue, outputs, adViewValue, executorValue, setRegistry, listenerValue, extraValue);
    }

    /**
     * Needs a nested ComponentProvider in sourceProvider and calls its createAdManager directly
     * rather than its get(). The nested provider's kind is therefore ignored, but its slots must
     * follow the kind-1 layout. The response config, ad view and view settings are read from
     * module fields and checked before use.
     */
    public BannerManager createBannerManager() {
        AdManager baseAdManager = ((ComponentProvider) this.sourceProvider).createAdManager();
        Context contextValue = (Context) this.contextProvider.get();
        AdViewModule delegateProvider = (AdViewModule) this.requestProvider;
        ResponseConfig adRequest = (ResponseConfig) delegateProvider.module.config;
        Checks.ensureNotNull(adRequest);
        AdViewModule viewModule = (AdViewModule) this.adViewProvider;
        View adView = (View) viewModule.module.view;
        Checks.ensureNotNull(adView);
        AdViewModule specValue = (AdViewModule) this.scheduledProvider;
        AdWebView webView = (AdWebView) specValue.module.webView;
        AdViewModule listenerModule = (AdViewModule) this.listenerProvider;
        AdViewListener viewListener = (AdViewListener) listenerModule.module.value;
        ViewSettingsModule settingValue = (ViewSettingsModule) this.settingsProvider;
        ViewSettings viewSettings = (ViewSettings) settingValue.module.value;
        Checks.ensureNotNull(viewSettings);
        BannerOptions builderValue = (BannerOptions) this.handlerProvider.get();
        DeferredFactory extrasDelegate = (DeferredFactory) this.extrasProvider;
        // Wrapped into a LazyValue here instead of calling get(), so BannerManager decides when
        // the extras are produced.
        LazyValue extrasProvider = CachedProvider.lazy(extrasDelegate);
        Executor executorValue = (Executor) this.executorProvider.get();
        return new BannerManager(baseAdManager, contextValue, adRequest, adView, webView, viewListener, viewSettings, builderValue, extrasProvider, executorValue);
    }

    /**
     * Assembles a SignalManager. Unlike the other builders it takes its executor from the static
     * AdExecutors.defaultExecutor and builds a new Options itself, so only ten of its twelve
     * arguments come from the slots.
     */
    public SignalManager createSignalManager() {
        AdContext adContext = (AdContext) this.contextProvider.get();
        Context context = ((ContextModule) this.settingsProvider).create();
        Clock clock = ((ClockModule) this.handlerProvider).create();
        SignalConfigModule signalConfigModule = (SignalConfigModule) this.sourceProvider;
        SignalConfig signalConfig = signalConfigModule.create();
        AdExecutor executor = AdExecutors.defaultExecutor;
        Checks.ensureNotNull(executor);
        InstanceFactory sessionIdProvider = (InstanceFactory) this.requestProvider;
        String sessionId = (String) sessionIdProvider.get();
        TraceContext traceContext = (TraceContext) this.executorProvider.get();
        SignalOptions signalOptions = (SignalOptions) this.adViewProvider.get();
        Options options = new Options(1);
        ScheduledExecutorService scheduledExecutor = (ScheduledExecutorService) this.scheduledProvider.get();
        EventLogger eventLogger = (EventLogger) this.listenerProvider.get();
        ListenerSetModule additionalProvider = (ListenerSetModule) this.extrasProvider;
        // As in createAdManager, the listener set is re-read and wrapped anew on each call.
        Set additionalEntries = additionalProvider.entries.get();
        SignalListeners additionalRegistry = new SignalListeners(additionalEntries);
        return new SignalManager(adContext, context, clock, signalConfig, executor, sessionId, traceContext, signalOptions, options, scheduledExecutor, eventLogger, additionalRegistry);
    }

    /**
     * Assembles an OverlayManager from the kind-5 layout. The overlay state comes from the wrapped
     * module's create(), five values are read straight from holder or module fields without get(),
     * and the context, listener, presenter and metrics come from get().
     */
    public OverlayManager createOverlayManager() {
        AdContext adContext = (AdContext) this.contextProvider.get();
        OverlayModule overlayModule = (OverlayModule) this.sourceProvider;
        OverlayState overlayState = overlayModule.module.create();
        OverlayFactory overlayFactory = ((OverlayFactoryModule) this.requestProvider).factory;
        OverlaySettings overlaySettings = ((OverlaySettingsModule) this.adViewProvider).settings;
        ValueHolder viewHolder = (ValueHolder) this.scheduledProvider;
        OverlayView overlayView = (OverlayView) viewHolder.value;
        ClickTrackerModule clickTrackerModule = (ClickTrackerModule) this.listenerProvider;
        ClickTracker clickTracker = (ClickTracker) clickTrackerModule.module.value;
        ValueHolder containerHolder = (ValueHolder) this.extrasProvider;
        // The extras holder's value must be a ContainerRef; its container field is the ViewGroup
        // passed on.
        ViewGroup viewGroup = (ViewGroup) ((ContainerRef) containerHolder.value).container;
        OverlayListener overlayListener = (OverlayListener) this.settingsProvider.get();
        OverlayPresenter overlayPresenter = (OverlayPresenter) this.handlerProvider.get();
        OverlayMetrics overlayMetrics = (OverlayMetrics) this.executorProvider.get();
        return new OverlayManager(adContext, overlayState, overlayFactory, overlaySettings, overlayView, clickTracker, viewGroup, overlayListener, overlayPresenter, overlayMetrics);
    }

    @Override
    public final Object get() {
        // Kinds 0, 1 and 4 delegate to the create methods, and 2 and 3 are built inline. Every
        // other value, including the 5 set by the overlay constructor, falls to the default branch
        // and builds an OverlayManager.
        switch (this.kind) {
            case 0:
                return createBannerManager();
            case 1:
                return createAdManager();
            case 2:
                // Kind 2 reads all ten slots through get() and passes them on in this order to
                // AdInteractionHandler.
                AdLoadListener loadListenerValue = (AdLoadListener) this.contextProvider.get();
                AdOpenListener openListenerValue = (AdOpenListener) this.settingsProvider.get();
                AdCloseListener closeListener = (AdCloseListener) this.handlerProvider.get();
                AdImpressionListener impressionListener = (AdImpressionListener) this.executorProvider.get();
                AdClickListener clickListener = (AdClickListener) this.sourceProvider.get();
                AdLeaveListener leaveListener = (AdLeaveListener) this.requestProvider.get();
                PromptCoordinator promptCoordinator = (PromptCoordinator) this.adViewProvider.get();
                EventLogger eventLogger = (EventLogger) this.scheduledProvider.get();
                ClickReporter clickReporter = (ClickReporter) this.listenerProvider.get();
                ClickAttribution clickAttribution = (ClickAttribution) this.extrasProvider.get();
                return new AdInteractionHandler(loadListenerValue, openListenerValue, closeListener, impressionListener, clickListener, leaveListener, promptCoordinator, eventLogger, clickReporter, clickAttribution);
            case 3:
                // Kind 3 mixes access styles: executorProvider must be a ClockModule,
                // sourceProvider an OptionsModule and adViewProvider an InstanceFactory, while the
                // other slots go through get().
                Context contextValue = (Context) this.contextProvider.get();
                AdPreferences preferences = (AdPreferences) this.settingsProvider.get();
                ConsentState consentState = (ConsentState) this.handlerProvider.get();
                Clock clock = ((ClockModule) this.executorProvider).create();
                OptionsModule optionsModule = (OptionsModule) this.sourceProvider;
                Options options = optionsModule.options;
                OptionsDefaults optionsDefaults = OptionsModule.newDefaults();
                DeviceInfo deviceInfo = (DeviceInfo) this.requestProvider.get();
                ClickTracker clickTracker = (ClickTracker) ((InstanceFactory) this.adViewProvider).get();
                NavigationHandler navigationHandlerValue = (NavigationHandler) this.scheduledProvider.get();
                PromptHandler promptHandler = (PromptHandler) this.listenerProvider.get();
                PromptCoordinator overlayCoordinator = (PromptCoordinator) this.extrasProvider.get();
                return new AdPromptHandler(contextValue, preferences, consentState, clock, optionsDefaults, deviceInfo, clickTracker, navigationHandlerValue, promptHandler, overlayCoordinator);
            case 4:
                return createSignalManager();
            default:
                return createOverlayManager();
        }
    }

    /**
     * Kind-1 constructor. The module-typed parameters are the slots createAdManager casts, so a
     * wrong module type fails at compile time instead of inside get().
     */
    public ComponentProvider(AdConfigurationModule sourceProvider, AdConfigurationModule requestProvider, CachedProvider contextProvider, ValueProvider settingsProvider, LoadSettingsModule handlerProvider, AdListenerModule adViewProvider, CachedProvider executorProvider, ListenerSetModule scheduledProvider, CachedProvider listenerProvider, CachedProvider extrasProvider) {
        this.kind = 1;
        this.sourceProvider = sourceProvider;
        this.requestProvider = requestProvider;
        this.contextProvider = contextProvider;
        this.settingsProvider = settingsProvider;
        this.handlerProvider = handlerProvider;
        this.adViewProvider = adViewProvider;
        this.executorProvider = executorProvider;
        this.scheduledProvider = scheduledProvider;
        this.listenerProvider = listenerProvider;
        this.extrasProvider = extrasProvider;
    }

    /**
     * Kind-0 constructor. sourceProvider must itself be a ComponentProvider whose slots follow the
     * kind-1 layout, since createBannerManager calls its createAdManager regardless of its kind.
     */
    public ComponentProvider(ComponentProvider sourceProvider, CachedProvider contextProvider, AdViewModule requestProvider, AdViewModule adViewProvider, AdViewModule scheduledProvider, AdViewModule listenerProvider, ViewSettingsModule settingsProvider, CachedProvider handlerProvider, DeferredFactory extrasProvider, CachedProvider executorProvider) {
        this.kind = 0;
        this.sourceProvider = sourceProvider;
        this.contextProvider = contextProvider;
        this.requestProvider = requestProvider;
        this.adViewProvider = adViewProvider;
        this.scheduledProvider = scheduledProvider;
        this.listenerProvider = listenerProvider;
        this.settingsProvider = settingsProvider;
        this.handlerProvider = handlerProvider;
        this.extrasProvider = extrasProvider;
        this.executorProvider = executorProvider;
    }

    /**
     * Kind-5 constructor, the layout createOverlayManager reads; the two ValueHolder slots are
     * read through their value fields.
     */
    public ComponentProvider(ValueProvider contextProvider, OverlayModule sourceProvider, OverlayFactoryModule requestProvider, OverlaySettingsModule adViewProvider, ValueHolder scheduledProvider, ClickTrackerModule listenerProvider, ValueHolder extrasProvider, ValueProvider settingsProvider, ValueProvider handlerProvider, ValueProvider executorProvider) {
        this.kind = 5;
        this.contextProvider = contextProvider;
        this.sourceProvider = sourceProvider;
        this.requestProvider = requestProvider;
        this.adViewProvider = adViewProvider;
        this.scheduledProvider = scheduledProvider;
        this.listenerProvider = listenerProvider;
        this.extrasProvider = extrasProvider;
        this.settingsProvider = settingsProvider;
        this.handlerProvider = handlerProvider;
        this.executorProvider = executorProvider;
    }

    /**
     * Kind-4 constructor, the layout createSignalManager reads; requestProvider is an
     * InstanceFactory expected to yield the session id String.
     */
    public ComponentProvider(ValueProvider contextProvider, ValueProvider settingsProvider, ValueProvider handlerProvider, SignalConfigModule sourceProvider, InstanceFactory requestProvider, ValueProvider executorProvider, ValueProvider adViewProvider, ValueProvider scheduledProvider, ValueProvider listenerProvider, ListenerSetModule extrasProvider) {
        this.kind = 4;
        this.contextProvider = contextProvider;
        this.settingsProvider = settingsProvider;
        this.handlerProvider = handlerProvider;
        this.sourceProvider = sourceProvider;
        this.requestProvider = requestProvider;
        this.executorProvider = executorProvider;
        this.adViewProvider = adViewProvider;
        this.scheduledProvider = scheduledProvider;
        this.listenerProvider = listenerProvider;
        this.extrasProvider = extrasProvider;
    }
}
