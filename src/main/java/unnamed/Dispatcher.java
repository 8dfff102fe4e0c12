/*
 * Gathers many unrelated roles into one class. Each constructor stores a role number in type and
 * fills the five untyped fields with that role's state, and each method casts those fields back to
 * its own role's types, so a method works only on an instance built for that role while the switch
 * methods pick behavior by type. Roles include a local broadcast registry, ad-load and signal
 * result callbacks, a consent helper, video cache directories with trimming, a declared-dependency
 * guard, a subtitle cue timeline, a one-shot signal service client feeding a blocking queue, and
 * provider factories.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.HandlerThread;
import android.os.Parcel;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Pair;
import android.view.View;
import android.webkit.WebView;

import androidx.webkit.WebViewFeature;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.BaseGmsClient.BaseOnConnectionFailedListener;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.talnetor.R;
import com.talnetor.SupersonicApp;

import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.ref.Reference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.inject.Provider;

import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each method reads the fields as one role lays them out: onSuccess and onError serve the ad and
 * signal callbacks, getCues, getLongAt and getLongCount the subtitle instance, the dependency
 * getters the guard, and onConnectionFailed, onCancelled and runTask the signal client.
 */
public final class Dispatcher implements Provider<Object>, ResultCallback, ViewCallback, DependencyContainer, CueTimeline,
        Disposable, IdleListener, ServiceConnectionCallbacks, BaseOnConnectionFailedListener {
    /**
     * Process-wide broadcast registry, created by getInstance under instanceLock.
     */
    public static Dispatcher sharedInstance;
    /**
     * Type-4 consent helper, created by getFallbackInstance on first call and reused afterwards.
     */
    public static Dispatcher fallbackInstance;
    public static final Object instanceLock = new Object();

    /**
     * Role number fixed at construction; toString, onSuccess, onError, disconnect and get switch
     * on it, and the other methods assume the constructor matching their role was used.
     */
    public final int type;

    /**
     * First role slot: the context for the broadcast registry, the consent manager for type 4, the
     * base directory path string for the video caches, the AdLoadListener for the ad callbacks,
     * and the allowed direct-dependency keys for type 7, among others.
     */
    public Object baseContext;

    /**
     * Second role slot: the receiver-to-entries map for the broadcast registry, which is also its
     * lock; the app object for type 4; the trace session for the ad callbacks; a plain lock object
     * for types 1 and 13; the cached reward-full directory path for the video caches.
     */
    public Object receiverMap;

    /**
     * Third role slot: the action-to-entries map for the broadcast registry, the currently shown
     * dialog for type 4, the trace span for the ad callbacks, the lazily opened flags preferences
     * for type 13, and the cached brand directory path.
     */
    public Object actionMap;

    /**
     * Receives the fifth argument of the six-argument constructor: the broadcast handler, the
     * loader for the ad callbacks, the wrapped container for type 7, the cached file bytes for
     * type 23, the handler thread for type 22, and the cached default video directory path.
     */
    public Object worker;

    /**
     * Receives the fourth argument of the six-argument constructor: the pending broadcast list,
     * the skip flag for type 4, the cached splash directory path, the proto queue for type 22, the
     * event times for type 11, the data file for type 23 and the cached collection setting for
     * type 1.
     */
    public Object dataHolder;

    /**
     * Leaves every role field null; the video directory getters fill their cached paths lazily but
     * read the base path from baseContext, which this constructor does not set.
     */
    public Dispatcher() {
        this.type = 5;
    }

    /**
     * Builds the fallback proto queued whenever the signal client cannot deliver a real response:
     * onConnectionFailed, onCancelled and the failure paths of runTask all put this value. Only
     * the flags field is set, to 32768.
     */
    public static SignalProto buildDefaultProto() {
        SignalProtoBuilder builder = SignalProto.newBuilder();
        builder.copyOnWrite();
        SignalProto.setFlags((SignalProto) builder.instance, 32768L);
        return (SignalProto) builder.build();
    }

    /**
     * Failure path for app-open loads, reached from onError when type is 18. The error carries the
     * response info of the component at the head of the loader's queue, or none when the queue is
     * empty; the rest runs under the loader's lock, the same lock the loaded path takes.
     */
    private final void onAppOpenFailure(Throwable throwable) {
        RemoteFlag loggingFlag = AdFlags.FAILURE_LOGGING;
        FlagRegistry registry = FlagRegistry.INSTANCE;
        if ((Boolean) registry.values.get(loggingFlag)) {
            AdLog.logTrace();
        }
        AppOpenAdLoader loader = (AppOpenAdLoader) this.worker;
        AppOpenComponent component = (AppOpenComponent) loader.adHolder.peek();
        AdError error;
        if (component == null) {
            error = AdUtil.toAdError(throwable, null);
        } else {
            error = AdUtil.toAdError(throwable, component.config().responseInfo);
        }
        synchronized (loader) {
            loader.currentRequest = null;
            // With a queued component, its own failure listeners are told and, under the preload
            // flag, an AdFailureTask is posted; with none, the loader's listener is told and a
            // throwaway component is built from the request in dataHolder just to fire its failure
            // handler.
            if (component != null) {
                ((AdFailureListener) component.failureListeners.get()).onAdFailed(error);
                RemoteFlag preloadFlag = AdFlags.APP_OPEN_PRELOAD;
                if ((Boolean) registry.values.get(preloadFlag)) {
                    loader.executor.execute(new AdFailureTask(5, this, error));
                }
            } else {
                loader.listener.onAdFailed(error);
                loader.createComponent((AppOpenRequest) this.dataHolder).build().events().failureHandler.notifyFailure();
            }
            // Reporting happens on both branches after the listeners, and the AdLoadListener is
            // told last before tracing.
            FailureReporter.report(error.code, "AppOpenAdLoader.onFailure", throwable);
            ((AdLoadListener) this.baseContext).onFailed();
            TraceSession session;
            // Tracing goes to the session only when the tracing flag is on and a session exists;
            // the error is then set on the session, whereas the fallback branch sets it on the
            // span and sends the built span through the loader's reporter.
            if ((Boolean) TraceFlags.ADS_TRACING.get() && (session = (TraceSession) this.receiverMap) != null) {
                session.setError(error);
                TraceSpan span = (TraceSpan) this.actionMap;
                span.setThrowable(throwable);
                span.setSuccess(false);
                session.addSpan(span);
                session.finish();
            } else {
                TraceReporter reporter = loader.reporter;
                TraceSpan span = (TraceSpan) this.actionMap;
                span.setError(error);
                span.setThrowable(throwable);
                span.setSuccess(false);
                reporter.report(span.build());
            }
        }
    }

    /**
     * Failure path for interstitial loads, reached from onError when type is 19. Unlike the
     * app-open path the component comes from dataHolder, so its failure listeners are told on
     * every failure, and with the preload flag two tasks of variant 6 are posted, an
     * AdListenerTask and an AdFailureTask.
     */
    private final void onInterstitialFailure(Throwable throwable) {
        RemoteFlag loggingFlag = AdFlags.FAILURE_LOGGING;
        FlagRegistry registry = FlagRegistry.INSTANCE;
        if ((Boolean) registry.values.get(loggingFlag)) {
            AdLog.logTrace();
        }
        InterstitialComponent component = (InterstitialComponent) this.dataHolder;
        AdError error = AdUtil.toAdError(throwable, ((AdConfig) component.config.get()).responseInfo);
        InterstitialAdLoader loader = (InterstitialAdLoader) this.worker;
        synchronized (loader) {
            loader.currentRequest = null;
            ((AdFailureListener) component.failureListeners.get()).onAdFailed(error);
            RemoteFlag preloadFlag = AdFlags.INTERSTITIAL_PRELOAD;
            if ((Boolean) registry.values.get(preloadFlag)) {
                loader.executor.execute(new AdListenerTask(6, this, error));
                loader.executor.execute(new AdFailureTask(6, this, error));
            }
            FailureReporter.report(error.code, "InterstitialAdLoader.onFailure", throwable);
            ((AdLoadListener) this.baseContext).onFailed();
            TraceSession session;
            if ((Boolean) TraceFlags.ADS_TRACING.get() && (session = (TraceSession) this.receiverMap) != null) {
                session.setError(error);
                TraceSpan span = (TraceSpan) this.actionMap;
                span.setThrowable(throwable);
                span.setSuccess(false);
                session.addSpan(span);
                session.finish();
            } else {
                TraceReporter reporter = loader.reporter;
                TraceSpan span = (TraceSpan) this.actionMap;
                span.setError(error);
                span.setThrowable(throwable);
                span.setSuccess(false);
                reporter.report(span.build());
            }
        }
    }

    /**
     * Loaded path for native ads, reached from onSuccess when type is 17. Under the loader's lock
     * the second element of the loader's listener bundle becomes the ad's listener before onLoaded
     * runs, so the listener is in place when the caller gets the ad; a NativeLoadedTask is then
     * posted through the loader's executor provider.
     */
    private final void onNativeAdLoaded(Object result) {
        NativeAdLoader loader = (NativeAdLoader) this.worker;
        LoadedAd ad = (LoadedAd) result;
        synchronized (loader) {
            ValueHolder holder = ad.adapter.listenerHolder;
            AdEventListener listener = (AdEventListener) ((ObjectTriple) loader.listenerBundle).second;
            ((AdListenerSet) holder.value).adListener = listener;
            ((NativeAdLoadListener) this.baseContext).onLoaded(ad);
            ((ExecutorProvider) loader.executorProvider).executor().execute(new NativeLoadedTask(this, 1));
            TraceSession session;
            // In the session branch the ad unit and response info go on the session; in the
            // reporter branch they go on the span instead, which is then built and reported.
            if ((Boolean) TraceFlags.ADS_TRACING.get() && (session = (TraceSession) this.receiverMap) != null) {
                session.setAdUnit(ad.request.adUnit);
                session.setResponse(ad.response.info);
                TraceSpan span = (TraceSpan) this.actionMap;
                span.setSuccess(true);
                session.addSpan(span);
                session.finish();
            } else {
                TraceReporter reporter = (TraceReporter) loader.reporter;
                TraceSpan span = (TraceSpan) this.actionMap;
                span.setAdUnit(ad.request.adUnit);
                span.setResponse(ad.response.info);
                span.setSuccess(true);
                reporter.report(span.build());
            }
        }
    }

    /**
     * Loaded path for app-open ads, reached from onSuccess when type is 18. currentRequest is
     * cleared under the loader's lock first; with the preload flag the loader's listener is
     * installed as the ad's app-open listener before onLoaded hands the ad on.
     */
    private final void onAppOpenAdLoaded(Object result) {
        LoadedAd ad = (LoadedAd) result;
        AppOpenAdLoader loader = (AppOpenAdLoader) this.worker;
        synchronized (loader) {
            loader.currentRequest = null;
            RemoteFlag preloadFlag = AdFlags.APP_OPEN_PRELOAD;
            if ((Boolean) FlagRegistry.INSTANCE.values.get(preloadFlag)) {
                ValueHolder holder = ad.adapter.listenerHolder;
                AppOpenAdListener listener = loader.listener;
                ((AdListenerSet) holder.value).appOpenListener = listener;
            }
            ((AdLoadListener) this.baseContext).onLoaded(ad);
            TraceSession session;
            if ((Boolean) TraceFlags.ADS_TRACING.get() && (session = (TraceSession) this.receiverMap) != null) {
                session.setAdUnit(ad.request.adUnit);
                session.setResponse(ad.response.info);
                TraceSpan span = (TraceSpan) this.actionMap;
                span.setSuccess(true);
                session.addSpan(span);
                session.finish();
            } else {
                TraceReporter reporter = loader.reporter;
                TraceSpan span = (TraceSpan) this.actionMap;
                span.setAdUnit(ad.request.adUnit);
                span.setResponse(ad.response.info);
                span.setSuccess(true);
                reporter.report(span.build());
            }
        }
    }

    /**
     * Loaded path for interstitial ads, reached from onSuccess when type is 19. With the preload
     * flag both the ad listener and the event listener are installed before onLoaded, and two
     * InterstitialLoadedTasks, variants 0 and 1, are posted after it; the flag is read again after
     * onLoaded returns.
     */
    private final void onInterstitialLoaded(Object result) {
        LoadedAd ad = (LoadedInterstitial) result;
        InterstitialAdLoader loader = (InterstitialAdLoader) this.worker;
        synchronized (loader) {
            loader.currentRequest = null;
            RemoteFlag preloadFlag = AdFlags.INTERSTITIAL_PRELOAD;
            FlagRegistry registry = FlagRegistry.INSTANCE;
            if ((Boolean) registry.values.get(preloadFlag)) {
                ValueHolder holder = ad.adapter.listenerHolder;
                AdEventListener listener = loader.listener;
                AdListenerSet listeners = (AdListenerSet) holder.value;
                listeners.adListener = listener;
                listeners.eventListener = loader.eventListener;
            }
            ((AdLoadListener) this.baseContext).onLoaded(ad);
            if ((Boolean) registry.values.get(preloadFlag)) {
                loader.executor.execute(new InterstitialLoadedTask(this, 0));
                loader.executor.execute(new InterstitialLoadedTask(this, 1));
            }
            TraceSession session;
            if ((Boolean) TraceFlags.ADS_TRACING.get() && (session = (TraceSession) this.receiverMap) != null) {
                session.setAdUnit(ad.request.adUnit);
                session.setResponse(ad.response.info);
                TraceSpan span = (TraceSpan) this.actionMap;
                span.setSuccess(true);
                session.addSpan(span);
                session.finish();
            } else {
                TraceReporter reporter = loader.reporter;
                TraceSpan span = (TraceSpan) this.actionMap;
                span.setAdUnit(ad.request.adUnit);
                span.setResponse(ad.response.info);
                span.setSuccess(true);
                reporter.report(span.build());
            }
        }
    }

    /**
     * Builds the body posted by fetchFlags. The package name is added only when its flag is on;
     * the build and version fields are fixed constants except dynamite_version, which is looked up
     * for the dynamite ads module at call time. A JSONException is swallowed, so the caller
     * receives whatever keys were put before it.
     */
    public static JSONObject buildJson(Context context, JsConfig config) {
        JSONObject object = new JSONObject();
        try {
            if ((Boolean) JsFlags.INCLUDE_PACKAGE_NAME.get()) {
                object.put("package_name", context.getPackageName());
            }
            object.put("js", config.js);
            object.put("mf", JsFlags.MF_ENABLED.get());
            object.put("cl", "785558560");
            object.put("rapid_rc", "dev");
            object.put("rapid_rollup", "HEAD");
            object.put("admob_module_version", 12451000);
            object.put("dynamite_local_version", 252530000);
            object.put("dynamite_version", DynamiteLoader.getRemoteVersion(context, "com.google.android.gms.ads.dynamite", false));
            object.put("container_version", 12451000);
        } catch (JSONException e) {
        }
        return object;
    }

    private final void onEmptyEvent() {
    }

    /**
     * Starts an OM session for a type-21 instance. Creative type, impression type and both event
     * owners are left to JavaScript, and the session is stored under sessionId, so a repeated id
     * replaces the earlier map entry. The current WebView (null when the weak reference was
     * cleared) is registered, each recorded obstruction is added while the session is unfinished,
     * and only then is the session started.
     */
    public static void registerWebSession(Dispatcher dispatcher, String sessionId) {
        CreativeKind creativeKind = CreativeKind.DEFINED_BY_JAVASCRIPT;
        ImpressionKind impressionKind = ImpressionKind.DEFINED_BY_JAVASCRIPT;
        EventOwner owner = EventOwner.JAVASCRIPT;
        SessionSettings settings = SessionSettings.create(creativeKind, impressionKind, owner, owner, false);
        OmPartner partner = (OmPartner) dispatcher.baseContext;
        WebView webView = (WebView) dispatcher.actionMap;
        ContentKind contentKind = ContentKind.HTML;
        SessionContext context = new SessionContext(partner, webView, null, null, contentKind);
        AdSession session = new AdSession(settings, context, sessionId);
        ((HashMap) dispatcher.receiverMap).put(sessionId, session);
        Reference viewRef = (WeakViewRef) dispatcher.dataHolder;
        session.registerView(viewRef == null ? null : (View) viewRef.get());
        ArrayList items = ((ObstructionList) dispatcher.worker).items;
        int size = items.size();
        for (int index = 0; index < size; index++) {
            Obstruction obstruction = (Obstruction) items.get(index);
            View view = (View) obstruction.viewRef.get();
            ObstructionPurpose purpose = obstruction.purpose;
            if (!session.finished) {
                session.obstructions.add(view, purpose);
            }
        }
        session.start();
    }

    /**
     * Collects the absolute paths of the video file and temp file for each cached video held by a
     * live player or an active preloader; cleanOldFiles never deletes these. Null players,
     * preloaders and videos are skipped, and the HashSet keeps one copy of a path shared by a
     * player and a preloader.
     */
    public static HashSet collectCachedFilePaths() {
        HashSet paths = new HashSet<>();
        for (VideoPlayer player : (Collection<VideoPlayer>) VideoPlayer.INSTANCES.values()) {
            if (player != null) {
                CachedVideo video = player.video;
                if (video != null) {
                    paths.add(CacheFiles.videoFile(video.getKey(), video.getDirectory()).getAbsolutePath());
                    paths.add(CacheFiles.tempFile(video.getKey(), video.getDirectory()).getAbsolutePath());
                }
            }
        }
        for (Preloader preloader : (Collection<Preloader>) Preloaders.ACTIVE.values()) {
            if (preloader != null) {
                CachedVideo video = preloader.video;
                if (video != null) {
                    paths.add(CacheFiles.videoFile(video.getKey(), video.getDirectory()).getAbsolutePath());
                    paths.add(CacheFiles.tempFile(video.getKey(), video.getDirectory()).getAbsolutePath());
                }
            }
        }
        return paths;
    }

    /**
     * Returns the process-wide broadcast registry, built on first call from the application
     * context with type 0, which takes the default branch of the context constructor. Check and
     * creation both sit inside instanceLock, so concurrent first calls still build one instance.
     */
    public static Dispatcher getInstance(Context context) {
        synchronized (Dispatcher.instanceLock) {
            if (Dispatcher.sharedInstance == null) {
                Dispatcher.sharedInstance = new Dispatcher(context.getApplicationContext(), 0);
            }
            return Dispatcher.sharedInstance;
        }
    }

    /**
     * Returns the type-4 consent helper, building it on first call from the given context; later
     * calls ignore their context argument.
     */
    public static Dispatcher getFallbackInstance(Context context) {
        if (Dispatcher.fallbackInstance == null) {
            Dispatcher.fallbackInstance = new Dispatcher(context, 4);
        }
        return Dispatcher.fallbackInstance;
    }

    /**
     * Reads a TCF-style string of '0' and '1' characters at a 1-based position. For flags "0101":
     * position 2 reads index 1, '1', so true; position 5 exceeds the length 4, so false; a null
     * string is false.
     */
    public static boolean isFlagSet(int position, String flags) {
        return flags != null && flags.length() >= position && flags.charAt(position - 1) == '1';
    }

    /**
     * Delivers an intent to matching receivers asynchronously: matches are collected now, under
     * the receiver map's lock, and queued for the handler. Only entries registered for the
     * intent's exact action are tried; each filter is matched on action, resolved MIME type,
     * scheme, data and categories, and a non-negative result counts as a match. Nothing is queued
     * when no entry lists the action or no filter matches.
     */
    public final void dispatchBroadcast(Intent intent) {
        synchronized ((HashMap) this.receiverMap) {
            String action = intent.getAction();
            String resolvedType = intent.resolveTypeIfNeeded(((Context) this.baseContext).getContentResolver());
            Uri data = intent.getData();
            String scheme = intent.getScheme();
            Set<String> categories = intent.getCategories();
            // With the debug-resolution intent flag the intent, entries, filters and match codes
            // are turned into strings, but the strings are discarded.
            boolean debug = (intent.getFlags() & Intent.FLAG_DEBUG_LOG_RESOLUTION) != 0;
            if (debug) {
                intent.toString();
            }
            ArrayList entries = (ArrayList) ((HashMap) this.actionMap).get(intent.getAction());
            if (entries == null) {
                return;
            }
            if (debug) {
                entries.toString();
            }
            ArrayList matches = null;
            for (int index = 0; index < entries.size(); ++index) {
                ReceiverEntry entry = (ReceiverEntry) entries.get(index);
                if (debug) {
                    Objects.toString(entry.filter);
                }
                // registerReceiver adds the same entry once per action in its filter, so a filter
                // that lists an action twice puts the entry twice in this list; the broadcasting
                // flag set on the first match makes the second copy be skipped.
                if (!entry.broadcasting) {
                    int match = entry.filter.match(action, resolvedType, scheme, data, categories, "LocalBroadcastManager");
                    if (match >= 0) {
                        if (debug) {
                            Integer.toHexString(match);
                        }
                        if (matches == null) {
                            matches = new ArrayList<>();
                        }
                        matches.add(entry);
                        entry.broadcasting = true;
                    }
                }
            }
            if (matches == null) {
                return;
            }
            // The flags are cleared once all matches are known, so the next dispatch starts with
            // every entry eligible again.
            for (int index = 0; index < matches.size(); ++index) {
                ((ReceiverEntry) matches.get(index)).broadcasting = false;
            }
            ((ArrayList) this.dataHolder).add(new TaggedPair(18, intent, matches));
            // Message 1 is sent only when none is pending, so several dispatches that arrive
            // before the handler runs share one pass over the pending list.
            if (!((BroadcastHandler) this.worker).hasMessages(1)) {
                ((BroadcastHandler) this.worker).sendEmptyMessage(1);
            }
        }
    }

    /**
     * Stores a value for the type-8 state store and pushes it to any flow observing the key. A
     * null value goes into the map as null but into flows as the NULL_VALUE marker, so flows
     * always receive a non-null value. Each flow takes the value only while it still holds null,
     * so a flow that already has a value keeps it.
     */
    public final void putValue(Object value, String key) {
        NullMarker nullValue = Markers.NULL_VALUE;
        Intrinsics.checkNotNullParameter(key, "key");
        ((LinkedHashMap) this.baseContext).put(key, value);
        Object flowValue = value == null ? nullValue : value;
        ValueFlow flow = (ValueFlow) ((LinkedHashMap) this.actionMap).get(key);
        if (flow != null) {
            ((MutableValueFlow) flow).compareAndSet(null, flowValue);
        }
        ValueFlow secondFlow = (ValueFlow) ((LinkedHashMap) this.dataHolder).get(key);
        if (secondFlow != null) {
            ((MutableValueFlow) secondFlow).compareAndSet(null, flowValue);
        }
    }

    /**
     * Returns the event time at index from the ascending, duplicate-free array built by the
     * subtitle constructor; valid indexes run from 0 to getLongCount() - 1, and any other index
     * throws ArrayIndexOutOfBoundsException.
     */
    @Override
    public final long getLongAt(int index) {
        return ((long[]) this.dataHolder)[index];
    }

    /**
     * Builds a key from the class and goes through getSetDependency, so an undeclared set
     * dependency throws there.
     */
    public final Set getAllOfClass(Class type) {
        return this.getSetDependency(DependencyKey.of(type));
    }

    /**
     * Shows the consent explanation dialog for a type-4 instance, only while the activity is alive
     * and the "0x" preference is true (its default). The dialog cannot be cancelled, so it closes
     * only through its buttons or a dismiss call; the buy button is added only when the product
     * state's current value for the stored package key is TRUE, so a null or false value leaves it
     * out.
     */
    public final void showConsentDialog(Activity activity) {
        SupersonicApp app = (SupersonicApp) this.receiverMap;
        if (!activity.isDestroyed() && !activity.isFinishing() && app.prefs.getBoolean("0x", true)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                    .setMessage(activity.getString(R.string.privacy_message) + "\n\n"
                            + activity.getString(R.string.ad_free_version_message))
                    .setPositiveButton(R.string.try_again, new DialogClickHandler(this, activity, 1))
                    .setOnDismissListener(new DismissHandler(2, this)).setIcon(R.drawable.ic_info).setCancelable(false);
            if (Boolean.TRUE.equals(app.adHelper.getProductStateLiveData((String) this.worker).getValue())) {
                builder.setNeutralButton(R.string.buy_pro, new DialogClickHandler(this, activity, 0));
            }
            // Any dialog shown by an earlier call is dismissed before the new one replaces it in
            // actionMap; a failing dismiss is ignored.
            Dialog previous = (AlertDialog) this.actionMap;
            if (previous != null) {
                try {
                    previous.dismiss();
                } catch (Exception e) {
                }
            }
            if (!activity.isDestroyed() && !activity.isFinishing()) {
                try {
                    Dialog dialog = builder.create();
                    this.actionMap = dialog;
                    dialog.show();
                } catch (Exception e) {
                    // If show throws, the just-stored dialog is dismissed and actionMap is
                    // cleared, so the next call does not try to dismiss a dialog that never
                    // appeared.
                    try {
                        ((AlertDialog) this.actionMap).dismiss();
                    } catch (Exception e1) {
                    }
                    this.actionMap = null;
                }
            }
        }
    }

    /**
     * Starts the consent flow for a type-4 instance when the "0x" preference is true. When the
     * manager can already request ads and shouldShowConsent agrees, the ad SDK is initialized at
     * once and no form is requested.
     */
    public final void gatherConsent(Activity activity) {
        ConsentManager manager = (ConsentManager) this.baseContext;
        SupersonicApp app = (SupersonicApp) this.receiverMap;
        if (app.prefs.getBoolean("0x", true)) {
            if (manager.canRequestAds() && this.shouldShowConsent()) {
                app.initSdk(true);
                return;
            }
            // The flag in dataHolder, when true, makes this call skip the request once and resets
            // it to false. Otherwise a request starts only when no ad is showing and no activity
            // is held as current; the activity is then claimed as current, which also keeps
            // showPrivacyOptionsForm from running alongside.
            if (!((AtomicBoolean) this.dataHolder).getAndSet(false) && !app.isShowingAd() && app.getCurrentActivity() == null) {
                app.setCurrentActivity(activity);
                try {
                    // The current orientation is held while the consent flow runs. Failures are
                    // ignored.
                    if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE);
                    } else {
                        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT);
                    }
                } catch (Exception e) {
                }
                // The step is wrapped in a second step bound to the activity and errors go to a
                // handler around the inner step; requesting is set under the manager's requestLock
                // before the task is queued on the loader's executor.
                ConsentStep step = new ConsentStep(2, this, activity);
                ConsentParams params = new ConsentParams(23);
                ConsentStep wrappedStep = new ConsentStep(3, activity, step);
                ConsentErrorHandler errorHandler = new ConsentErrorHandler(14, step);
                synchronized (manager.requestLock) {
                    manager.requesting = true;
                }
                manager.parameters = params;
                ConsentLoader loader = manager.loader;
                loader.getClass();
                ConsentRequestTask task = new ConsentRequestTask(loader, activity, params, wrappedStep, errorHandler, 7, false);
                loader.executor.execute(task);
                return;
            }
        }
    }

    /**
     * Opens the privacy options form for a type-4 instance. MainThread.checkMainThread is called
     * before the manager is read, and each outcome other than showing the form reaches the
     * callback through a FormErrorTask posted to the main handler, with its own code: 0 without a
     * manager, 2 for privacy status 2, 3 when the store holds no form, 1 otherwise.
     */
    public final void showPrivacyOptionsForm(Activity activity) {
        SupersonicApp app = (SupersonicApp) this.receiverMap;
        // The same guard as gatherConsent, so the two flows never run at the same time.
        if (app.isShowingAd() || app.getCurrentActivity() != null) {
            return;
        }
        app.setCurrentActivity(activity);
        try {
            if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE);
            } else {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT);
            }
        } catch (Exception e) {
        }
        FormCallback callback = new FormCallback(this, activity);
        if (!activity.isDestroyed() && !activity.isFinishing()) {
            ConsentFormStore formStore = (ConsentFormStore) ConsentLoader.get(activity).formStoreProvider.get();
            formStore.getClass();
            MainThread.checkMainThread();
            ConsentManager manager = (ConsentManager) ConsentLoader.get(activity).managerProvider.get();
            if (manager == null) {
                MainThread.HANDLER.post(new FormErrorTask(callback, 0));
                return;
            }
            // Entered when the manager holds a form or the privacy status is 2; status 2 is
            // checked first, and otherwise the form store's form is shown and a refresh task is
            // queued on the store's executor.
            if (manager.formHolder.formRef.get() != null || manager.getPrivacyStatus() == 2) {
                if (manager.getPrivacyStatus() == 2) {
                    MainThread.HANDLER.post(new FormErrorTask(callback, 2));
                    return;
                }
                ConsentForm form = (ConsentForm) formStore.formRef.get();
                if (form == null) {
                    MainThread.HANDLER.post(new FormErrorTask(callback, 3));
                    return;
                }
                form.show(activity, callback);
                formStore.executor.execute(new FormRefreshTask(15, formStore));
                return;
            }
            // With no form available the callback gets code 1 right away; an initialized manager
            // that is not already updating then starts a new request with its stored parameters,
            // and any other manager is reset.
            MainThread.HANDLER.post(new FormErrorTask(callback, 1));
            if (manager.isInitialized()) {
                boolean updating;
                synchronized (manager.stateLock) {
                    updating = manager.updating;
                }
                if (!updating) {
                    manager.setUpdating(true);
                    ConsentLoader loader = manager.loader;
                    ConsentParams params = manager.parameters;
                    CallbackAdapter onLoaded = new CallbackAdapter(manager);
                    TypedCallback onFailed = new TypedCallback(9, manager);
                    loader.getClass();
                    ConsentRequestTask task = new ConsentRequestTask(loader, activity, params, onLoaded, onFailed, 7, false);
                    loader.executor.execute(task);
                    return;
                }
            }
            manager.isInitialized();
            manager.reset();
        }
    }

    /**
     * Removes every entry of a receiver; an unknown receiver is a no-op. Each entry is marked
     * dead, and for every action in its filter the action list loses all entries belonging to this
     * receiver, so one pass per action also covers the receiver's other registrations.
     */
    public final void unregisterReceiver(BroadcastReceiver receiver) {
        synchronized ((HashMap) this.receiverMap) {
            ArrayList entries = (ArrayList) ((HashMap) this.receiverMap).remove(receiver);
            if (entries == null) {
                return;
            }
            for (int index = entries.size() - 1; index >= 0; --index) {
                ReceiverEntry entry = (ReceiverEntry) entries.get(index);
                entry.dead = true;
                for (int actionIndex = 0; actionIndex < entry.filter.countActions(); ++actionIndex) {
                    String action = entry.filter.getAction(actionIndex);
                    ArrayList actionEntries = (ArrayList) ((HashMap) this.actionMap).get(action);
                    if (actionEntries != null) {
                        // The scan runs from the end so that removing an element does not shift
                        // the positions still to be visited.
                        for (int position = actionEntries.size() - 1; position >= 0; --position) {
                            ReceiverEntry actionEntry = (ReceiverEntry) actionEntries.get(position);
                            if (actionEntry.receiver == receiver) {
                                actionEntry.dead = true;
                                actionEntries.remove(position);
                            }
                        }
                        // An emptied list is removed from the action map, so dispatchBroadcast
                        // finds no list for that action and returns early.
                        if (actionEntries.size() <= 0) {
                            ((HashMap) this.actionMap).remove(action);
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the splash video directory, building the path on first call from the base path in
     * baseContext, File.separator and "video_splash", caching it in dataHolder and creating the
     * directory if absent. The result of mkdirs is not checked, so the path is returned even when
     * the directory could not be created.
     */
    public final String getVideoSplashDir() {
        if (this.dataHolder == null) {
            this.dataHolder = StringUtil.join(new StringBuilder().append((String) this.baseContext), File.separator, "video_splash");
            File dir = new File((String) this.dataHolder);
            if (!dir.exists()) {
                dir.mkdirs();
            }
        }
        return (String) this.dataHolder;
    }

    /**
     * Starts a flags fetch for a type-13 instance unless the last update is recent. The
     * preferences are opened lazily under the lock object in receiverMap, so concurrent first
     * calls open them once.
     */
    public final AdFuture fetchFlags() {
        Object lock = this.receiverMap;
        synchronized (lock) {
            if (this.actionMap == null) {
                this.actionMap = ((Context) this.baseContext).getSharedPreferences("google_ads_flags_meta", Context.MODE_PRIVATE);
            }
        }
        SharedPreferences prefs = (SharedPreferences) this.actionMap;
        // A missing timestamp reads as 0, so the first call always fetches. With a refresh
        // interval of 60000 ms and an update 20000 ms ago, 20000 < 60000 and the empty future is
        // returned without a request.
        long lastUpdate = prefs != null ? prefs.getLong("js_last_update", 0L) : 0L;
        // The service clock is only null-checked; the time comes from System.currentTimeMillis.
        AdServices.INSTANCE.clock.getClass();
        if (System.currentTimeMillis() - lastUpdate < (Long) JsFlags.REFRESH_INTERVAL.get()) {
            return ImmediateFuture.EMPTY;
        }
        Context context = (Context) this.baseContext;
        JsConfig config = (JsConfig) this.worker;
        // The fetch result is handed to a FlagsUpdater on the DIRECT executor.
        return FutureUtil.transform(((FlagsClient) this.dataHolder).fetch(buildJson(context, config)), new FlagsUpdater(1, this),
                AdExecutors.DIRECT);
    }

    /**
     * Type 3 prints its font request fields. Base64.DEFAULT wraps lines and ends
     * each encoding with a newline.
     */
    @Override
    public String toString() {
        // Only type 3 has a custom form. Each certificate set is printed as a bracketed list of
        // quoted encodings, and the closing brace is followed directly by "mCertificatesArray: 0";
        // with no certificate sets the output ends "mCertificates:}mCertificatesArray: 0".
        switch (this.type) {
            case 3: {
                List certificates = (List) this.dataHolder;
                StringBuilder builder = new StringBuilder();
                builder.append("FontRequest {mProviderAuthority: " + (String) this.baseContext + ", mProviderPackage: "
                        + (String) this.receiverMap + ", mQuery: " + (String) this.actionMap + ", mCertificates:");
                for (int index = 0; index < certificates.size(); ++index) {
                    builder.append(" [");
                    List set = (List) certificates.get(index);
                    for (int position = 0; position < set.size(); ++position) {
                        builder.append(" \"");
                        builder.append(Base64.encodeToString((byte[]) set.get(position), Base64.DEFAULT));
                        builder.append("\"");
                    }
                    builder.append(" ]");
                }
                builder.append("}");
                builder.append("mCertificatesArray: 0");
                return builder.toString();
            }
            default: {
                return super.toString();
            }
        }
    }

    @Override
    public final void onConnectionFailed(ConnectionResult result) {
        // Queues the default proto so the queue still receives a value when the connection fails;
        // if the put is interrupted nothing is queued.
        try {
            ((LinkedBlockingQueue) this.dataHolder).put(Dispatcher.buildDefaultProto());
        } catch (InterruptedException e) {
        }
    }

    /**
     * Returns the collection setting for a type-1 instance: the value the constructor read from
     * preferences or the manifest when one was found, otherwise the app's isDefaultApp result,
     * with false when that throws IllegalStateException. The fallback is not cached, so it is
     * evaluated on each call.
     */
    public final synchronized boolean getBooleanCached() {
        Boolean cached = (Boolean) this.dataHolder;
        boolean enabled;
        if (cached != null) {
            enabled = cached;
        } else {
            enabled = false;
            try {
                enabled = ((AppInstance) this.baseContext).isDefaultApp();
            } catch (IllegalStateException e) {
            }
        }
        return enabled;
    }

    /**
     * Reads the type-23 data file once and caches its bytes in worker; every call returns a fresh
     * copy, so callers cannot change the cached array. An IOException leaves worker null, so the
     * next call reads the file again.
     */
    public final byte[] readBytesCached() {
        if (this.worker == null) {
            File file = (File) this.dataHolder;
            byte[] bytes;
            FileInputStream stream = null;
            try {
                stream = new FileInputStream(file);
                ByteChunk empty = ByteChunks.EMPTY;
                ArrayList chunks = new ArrayList<>();
                // Buffers grow 256, 512, 1024 and so on up to 8192 bytes. For a 700-byte file the
                // first buffer fills with 256 bytes, the 512-byte buffer gets the remaining 444
                // and hits end of file, the 1024-byte buffer reads nothing, and the two chunks
                // join to 700 bytes.
                int chunkSize = 256;
                while (true) {
                    byte[] buffer = new byte[chunkSize];
                    int filled;
                    int read;
                    // Reads repeat until the buffer is full or read returns -1, since one read may
                    // return fewer bytes than asked.
                    for (filled = 0; filled < chunkSize; filled += read) {
                        read = stream.read(buffer, filled, chunkSize - filled);
                        if (read == -1) {
                            break;
                        }
                    }
                    ByteChunk chunk;
                    // A buffer that received nothing marks end of file; an empty file therefore
                    // stops on the first buffer with no chunks collected.
                    if (filled == 0) {
                        chunk = null;
                    } else {
                        chunk = ByteChunks.copyOf(0, filled, buffer);
                    }
                    if (chunk == null) {
                        bytes = ByteChunks.concat(chunks).toByteArray();
                        break;
                    }
                    chunks.add(chunk);
                    // Chunks grow by doubling, up to 8 KiB.
                    chunkSize = Math.min(chunkSize + chunkSize, 8192);
                }
            } catch (IOException e) {
                bytes = null;
            } finally {
                IoUtil.closeQuietly(stream);
            }
            this.worker = bytes;
        }
        byte[] cached = (byte[]) this.worker;
        if (cached == null) {
            return null;
        }
        return Arrays.copyOf(cached, cached.length);
    }

    /**
     * Allows a class only when it is declared as a direct dependency and otherwise throws
     * DependencyException naming it. A request for EventPublisher, declared whenever the component
     * publishes events, is answered with a new RestrictedPublisher rather than the container's
     * instance.
     */
    @Override
    public Object getInstanceOf(Class type) {
        if (!((Set) this.baseContext).contains(DependencyKey.of(type))) {
            String message = "Attempting to request an undeclared dependency " + type + ".";
            throw new DependencyException(message);
        }
        Object instance = ((DependencyContainer) this.worker).getInstanceOf(type);
        if (!type.equals(EventPublisher.class)) {
            return instance;
        }
        EventPublisher publisher = (EventPublisher) instance;
        return new RestrictedPublisher();
    }

    /**
     * Lists the four video caches in a fixed order, reward-full, splash, brand and default, each
     * as its directory listing with its limit from AdUtil. A listing is null when listFiles fails,
     * and cleanOldFiles skips such a cache. Calling this creates any of the four directories that
     * are absent.
     */
    public final ArrayList listCacheFiles() {
        ArrayList caches = new ArrayList<>();
        String rewardFullDir = this.getRewardFullVideoDir();
        File[] rewardFullFiles = new File(rewardFullDir).listFiles();
        int rewardFullLimit = AdUtil.rewardFullCacheLimit;
        caches.add(new CacheDir(rewardFullFiles, rewardFullLimit));
        String splashDir = this.getVideoSplashDir();
        File[] splashFiles = new File(splashDir).listFiles();
        int splashLimit = AdUtil.splashCacheLimit;
        caches.add(new CacheDir(splashFiles, splashLimit));
        // The brand directory follows the same lazy pattern as the other getters, cached in
        // actionMap.
        if (this.actionMap == null) {
            this.actionMap = StringUtil.join(new StringBuilder().append((String) this.baseContext), File.separator, "video_brand");
            String brandPath = (String) this.actionMap;
            File brandDir = new File(brandPath);
            if (!brandDir.exists()) {
                brandDir.mkdirs();
            }
        }
        String brandDir = (String) this.actionMap;
        File[] brandFiles = new File(brandDir).listFiles();
        int brandLimit = AdUtil.brandCacheLimit;
        caches.add(new CacheDir(brandFiles, brandLimit));
        String defaultDir = this.getDefaultVideoDir();
        File[] defaultFiles = new File(defaultDir).listFiles();
        int defaultLimit = AdUtil.defaultCacheLimit;
        caches.add(new CacheDir(defaultFiles, defaultLimit));
        return caches;
    }

    /**
     * Adds a receiver under the receiver map's lock. One entry object goes into the receiver's own
     * list and into the list of each action its filter names, which lets unregisterReceiver find
     * it by receiver and dispatchBroadcast find it by intent action. Registering a receiver twice
     * gives it two entries.
     */
    public final void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        synchronized ((HashMap) this.receiverMap) {
            ReceiverEntry entry = new ReceiverEntry(receiver, filter);
            ArrayList entries = (ArrayList) ((HashMap) this.receiverMap).get(receiver);
            if (entries == null) {
                entries = new ArrayList<>(1);
                ((HashMap) this.receiverMap).put(receiver, entries);
            }
            entries.add(entry);
            for (int index = 0; index < filter.countActions(); ++index) {
                String action = filter.getAction(index);
                ArrayList actionEntries = (ArrayList) ((HashMap) this.actionMap).get(action);
                if (actionEntries == null) {
                    actionEntries = new ArrayList<>(1);
                    ((HashMap) this.actionMap).put(action, actionEntries);
                }
                actionEntries.add(entry);
            }
        }
    }

    /**
     * Queues the default proto, as onConnectionFailed does.
     */
    @Override
    public final void onCancelled(int reason) {
        try {
            ((LinkedBlockingQueue) this.dataHolder).put(Dispatcher.buildDefaultProto());
        } catch (InterruptedException e) {
        }
    }

    @Override
    public final void onSuccess(Object result) {
        // Routes by type: 12 handles a signal query result, 17, 18 and 19 go to the native,
        // app-open and interstitial loaded paths, and any other type is taken as a rewarded load.
        switch (this.type) {
            case 12: {
                QueryInfoCallback callback = (QueryInfoCallback) this.actionMap;
                TraceSpan span = (TraceSpan) this.dataHolder;
                AdFuture future = (AdFuture) this.baseContext;
                QueryInfo info = (QueryInfo) result;
                TraceSession session = SignalGenerator.createTrace(future, (TraceContext) this.receiverMap);
                SignalGenerator generator = (SignalGenerator) this.worker;
                // signalsRequested is set before the enable check, so it is true even when
                // generation turns out to be disabled.
                generator.signalsRequested.set(true);
                RemoteFlag queryInfoFlag = AdFlags.QUERY_INFO_ENABLED;
                // The disabled case returns before the try block, so its trace is recorded here
                // and the finally block below does not record it again.
                if (!(Boolean) FlagRegistry.INSTANCE.values.get(queryInfoFlag)) {
                    if (callback != null) {
                        try {
                            callback.onFailure("QueryInfo generation has been disabled.");
                        } catch (RemoteException e) {
                            AdLog.logWarning("QueryInfo generation has been disabled.".concat(e.toString()));
                        }
                    }
                    if ((Boolean) TraceFlags.SIGNAL_TRACING.get() && session != null) {
                        span.setMessage("QueryInfo generation has been disabled.");
                        span.setSuccess(false);
                        session.addSpan(span);
                        session.finish();
                    }
                    return;
                }
                try {
                    // A null result still counts as a success: the callback gets three nulls and
                    // the finally block records the span.
                    if (info == null) {
                        if (callback != null) {
                            callback.onSuccess(null, null, null);
                        }
                        span.setSuccess(true);
                        return;
                    }
                    String query;
                    JSONObject request;
                    try {
                        query = info.query;
                        // queryJson is preferred whenever it is non-empty, and the same choice
                        // decides which string the callback receives later.
                        request = !TextUtils.isEmpty(info.queryJson)
                                ? new JSONObject(info.queryJson)
                                : new JSONObject(info.requestJson);
                    } catch (JSONException e) {
                        AdLog.logError("Failed to create JSON object from the request string.");
                        if (callback != null) {
                            callback.onFailure("Internal error for request JSON: " + e.toString());
                        }
                        span.setThrowable(e);
                        span.setSuccess(false);
                        AdServices.INSTANCE.errorReporter.report("SignalGeneratorImpl.generateSignals.onSuccess", e);
                        return;
                    }
                    // A request JSON whose request_id is absent or empty is a failure.
                    if (TextUtils.isEmpty(request.optString("request_id", ""))) {
                        AdLog.logError("The request ID is empty in request JSON.");
                        if (callback != null) {
                            callback.onFailure("Internal error: request ID is empty in request JSON.");
                        }
                        span.setMessage("Request ID empty");
                        span.setSuccess(false);
                        return;
                    }
                    Bundle extras = info.extras;
                    boolean addCounter = generator.addCounter;
                    String deviceIdKey = generator.deviceIdKey;
                    String counterKey = generator.counterKey;
                    // The counter is added only when the key is absent, which getInt reports with
                    // the -1 default, so a stored -1 is also overwritten.
                    if (addCounter && extras != null && extras.getInt(counterKey, -1) == -1) {
                        extras.putInt(counterKey, generator.counter.get());
                    }
                    if (generator.addDeviceId && extras != null && TextUtils.isEmpty(extras.getString(deviceIdKey))) {
                        // The device description is computed once per generator and reused by
                        // later requests.
                        if (TextUtils.isEmpty(generator.deviceId)) {
                            generator.deviceId = AdServices.INSTANCE.deviceInfo.describe(generator.context,
                                    generator.versionInfo.version);
                        }
                        extras.putString(deviceIdKey, generator.deviceId);
                    }
                    if (callback != null) {
                        if (!TextUtils.isEmpty(info.queryJson)) {
                            callback.onSuccess(query, info.queryJson, extras);
                        } else {
                            callback.onSuccess(query, info.requestJson, extras);
                        }
                    }
                    span.setSuccess(true);
                } catch (RemoteException e) {
                    span.setThrowable(e);
                    span.setSuccess(false);
                    AdServices.INSTANCE.errorReporter.report("SignalGeneratorImpl.generateSignals.onSuccess", e);
                } finally {
                    if ((Boolean) TraceFlags.SIGNAL_TRACING.get() && session != null) {
                        session.addSpan(span);
                        session.finish();
                    }
                }
                return;
            }
            case 17: {
                this.onNativeAdLoaded(result);
                return;
            }
            case 18: {
                this.onAppOpenAdLoaded(result);
                return;
            }
            case 19: {
                this.onInterstitialLoaded(result);
                return;
            }
            default: {
                // Rewarded loaded path: under the loader's lock the loader's listener becomes the
                // ad's event listener before onLoaded, then a ListenerCall of variant 22 is posted
                // to the executor and notifyLoaded is also called directly on the listener.
                RewardedAdLoader loader = (RewardedAdLoader) this.worker;
                LoadedAd ad = (LoadedRewardedAd) result;
                synchronized (loader) {
                    ValueHolder holder = ad.adapter.listenerHolder;
                    RewardedAdListener listener = loader.listener;
                    ((AdListenerSet) holder.value).eventListener = listener;
                    ((AdLoadListener) this.baseContext).onLoaded(ad);
                    Executor executor = loader.executor;
                    RewardedAdListener callListener = loader.listener;
                    executor.execute(new ListenerCall(22, callListener));
                    loader.listener.notifyLoaded();
                    TraceSession session;
                    if ((Boolean) TraceFlags.ADS_TRACING.get() && (session = (TraceSession) this.receiverMap) != null) {
                        session.setAdUnit(ad.request.adUnit);
                        session.setResponse(ad.response.info);
                        TraceSpan span = (TraceSpan) this.actionMap;
                        span.setSuccess(true);
                        session.addSpan(span);
                        session.finish();
                    } else {
                        TraceReporter reporter = loader.reporter;
                        TraceSpan span = (TraceSpan) this.actionMap;
                        span.setAdUnit(ad.request.adUnit);
                        span.setResponse(ad.response.info);
                        span.setSuccess(true);
                        reporter.report(span.build());
                    }
                }
                return;
            }
        }
    }

    /**
     * Performs the single request of a type-22 client, then disconnects and stops the handler
     * thread, so each instance serves one request. In the normal case one proto is queued: the
     * parsed response, or the default proto when the service is unavailable or any step throws.
     */
    @Override
    public final void runTask() {
        LinkedBlockingQueue queue = (LinkedBlockingQueue) this.dataHolder;
        HandlerThread thread = (HandlerThread) this.worker;
        SignalService service = null;
        try {
            service = (SignalServiceProxy) ((SignalServiceClient) this.baseContext).getService();
        } catch (IllegalStateException | DeadObjectException e) {
        }
        // If the service cannot be obtained, the default proto is queued and the client and thread
        // are shut down.
        if (service != null) {
            try {
                SignalRequest request = new SignalRequest(1, (String) this.receiverMap, (String) this.actionMap);
                Parcel parcel = service.obtainParcel();
                ParcelUtil.writeParcelable(parcel, request);
                Parcel reply = service.transact(parcel, 1);
                SignalResponse response = (SignalResponse) ParcelUtil.readParcelable(reply, SignalResponse.CREATOR);
                reply.recycle();
                // The response may arrive as raw bytes; they are parsed once and dropped, and a
                // parse error or null bytes become IllegalStateException, which the outer catch
                // turns into the default proto.
                if (response.proto == null) {
                    try {
                        byte[] bytes = response.bytes;
                        ProtoRegistry emptyRegistry = ProtoRegistry.EMPTY;
                        ProtoRuntime runtime = ProtoRuntime.INSTANCE;
                        response.proto = SignalProto.parseFrom(bytes, ProtoRegistry.DEFAULT);
                        response.bytes = null;
                    } catch (ProtoParseException | NullPointerException e) {
                        throw new IllegalStateException(e);
                    }
                }
                response.validate();
                queue.put(response.proto);
            } catch (Throwable e) {
                try {
                    queue.put(Dispatcher.buildDefaultProto());
                } catch (InterruptedException e1) {
                } catch (Throwable e1) {
                    // A failure other than interruption while queueing the default proto is
                    // rethrown after the client and thread are shut down.
                    disconnect();
                    thread.quit();
                    throw e1;
                }
            }
            disconnect();
            thread.quit();
        } else {
            try {
                queue.put(Dispatcher.buildDefaultProto());
            } catch (InterruptedException e) {
            }
            disconnect();
            thread.quit();
        }
    }

    /**
     * Allows only keys declared as direct set dependencies before delegating to the container.
     */
    @Override
    public final Set getSetDependency(DependencyKey key) {
        if (!((Set) this.dataHolder).contains(key)) {
            throw new DependencyException("Attempting to request an undeclared dependency Set<" + key + ">.");
        }
        return ((DependencyContainer) this.worker).getSetDependency(key);
    }

    @Override
    public final DependencyProvider getProvider(Class type) {
        return this.getProviderByKey(DependencyKey.of(type));
    }

    /**
     * Builds the cues active at timeUs for a type-11 instance. Image entries pair a region id with
     * an image id; each image found in the images map is decoded and placed by its region's
     * position, line, anchor and size. Text is gathered per region in key order, styled, cleaned
     * of placeholders and extra spaces, given its region's layout and built. A missing region
     * makes getClass throw NullPointerException.
     */
    @Override
    public ArrayList getCues(long timeUs) {
        Map styles = (Map) this.worker;
        HashMap regions = (HashMap) this.receiverMap;
        HashMap images = (HashMap) this.actionMap;
        SubtitleNode root = (SubtitleNode) this.baseContext;
        ArrayList imageEntries = new ArrayList<>();
        String regionId = root.regionId;
        root.collectImages(timeUs, regionId, imageEntries);
        TreeMap textByRegion = new TreeMap<>();
        root.collectText(timeUs, false, regionId, textByRegion);
        root.applyStyles(timeUs, styles, regions, regionId, textByRegion);
        ArrayList cues = new ArrayList<>();
        int size = imageEntries.size();
        for (int index = 0; index < size; index++) {
            Pair pair = (Pair) imageEntries.get(index);
            // Images with no data in `images` are skipped.
            String encoded = (String) images.get(pair.second);
            if (encoded != null) {
                byte[] bytes = Base64.decode(encoded, Base64.DEFAULT);
                Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                SubtitleRegion region = (SubtitleRegion) regions.get(pair.first);
                region.getClass();
                float position = region.position;
                float line = region.line;
                int lineAnchor = region.lineAnchor;
                float width = region.width;
                float height = region.height;
                int verticalType = region.verticalType;
                cues.add(new SubtitleCue(null, null, null, bitmap, line, 0, lineAnchor, position, 0, Integer.MIN_VALUE,
                        -Float.MAX_VALUE, width, height, verticalType, 0.0F, 0));
            }
        }
        for (Map.Entry entry : (Set<Map.Entry>) textByRegion.entrySet()) {
            SubtitleRegion region = (SubtitleRegion) regions.get(entry.getKey());
            region.getClass();
            SubtitleCueBuilder cueBuilder = (SubtitleCueBuilder) entry.getValue();
            CharSequence text = cueBuilder.text;
            text.getClass();
            SpannableStringBuilder builder = (SpannableStringBuilder) text;
            // Text under each placeholder span is removed before the space passes, so spaces on
            // both sides of a placeholder become adjacent and get collapsed.
            for (PlaceholderSpan span : builder.getSpans(0, builder.length(), PlaceholderSpan.class)) {
                builder.replace(builder.getSpanStart(span), builder.getSpanEnd(span), "");
            }
            // Collapse runs of spaces into one.
            int next;
            for (int pos = 0; pos < builder.length(); pos = next) {
                next = pos + 1;
                if (builder.charAt(pos) == ' ') {
                    int end;
                    for (end = next; end < builder.length() && builder.charAt(end) == ' '; end++) {
                    }
                    int extra = end - next;
                    if (extra > 0) {
                        // Deleting extra characters from pos leaves one space at pos, and next
                        // then steps past it.
                        builder.delete(pos, extra + pos);
                    }
                }
            }
            // After collapsing, a leading space is a single character, so one deletion removes it.
            if (builder.length() > 0 && builder.charAt(0) == ' ') {
                builder.delete(0, 1);
            }
            // Drop a space that follows a line break.
            int afterBreak;
            for (int pos = 0; pos < builder.length() - 1; pos = afterBreak) {
                afterBreak = pos + 1;
                // Only the space is deleted, so the character after it moves to afterBreak and is
                // checked on the next step.
                if (builder.charAt(pos) == '\n' && builder.charAt(afterBreak) == ' ') {
                    pos += 2;
                    builder.delete(afterBreak, pos);
                }
            }
            if (builder.length() > 0 && builder.charAt(builder.length() - 1) == ' ') {
                builder.delete(builder.length() - 1, builder.length());
            }
            // Drop a space that precedes a line break.
            int beforeBreak;
            for (int pos = 0; pos < builder.length() - 1; pos = beforeBreak) {
                beforeBreak = pos + 1;
                if (builder.charAt(pos) == ' ' && builder.charAt(beforeBreak) == '\n') {
                    builder.delete(pos, beforeBreak);
                }
            }
            // Full trace of the passes: "a   b \n c\n" collapses to "a b \n c\n", loses the space
            // after the break to give "a b \nc\n", loses the space before the break to give "a
            // b\nc\n", and drops the final break here to give "a b\nc".
            if (builder.length() > 0 && builder.charAt(builder.length() - 1) == '\n') {
                builder.delete(builder.length() - 1, builder.length());
            }
            // The region's layout is copied onto the builder, replacing any earlier values for
            // these fields, before the cue is built.
            float line = region.line;
            int lineType = region.lineType;
            cueBuilder.line = line;
            cueBuilder.lineType = lineType;
            cueBuilder.lineAnchor = region.lineAnchor;
            cueBuilder.position = region.position;
            cueBuilder.size = region.width;
            float textSize = region.textSize;
            int textSizeType = region.textSizeType;
            cueBuilder.textSize = textSize;
            cueBuilder.textSizeType = textSizeType;
            cueBuilder.verticalType = region.verticalType;
            cues.add(cueBuilder.build());
        }
        return cues;
    }

    @Override
    public int getLongCount() {
        // Number of distinct event times, the exclusive upper bound for getLongAt.
        return ((long[]) this.dataHolder).length;
    }

    @Override
    public void disconnect() {
        // Type 16 does nothing; other types treat baseContext as the signal client, which may be
        // null, and disconnect it only while it is connected or connecting.
        switch (this.type) {
            case 16:
                break;
            default: {
                BaseServiceClient client = (SignalServiceClient) this.baseContext;
                if (client != null && (client.isConnected() || client.isConnecting())) {
                    client.disconnect();
                }
                break;
            }
        }
    }

    @Override
    public Object get() {
        // Provider role: each call resolves the stored providers and constructs a new object, type
        // 2 a DefaultScheduler, type 6 an Uploader and other types a ReportController, which reads
        // the app directly from a ValueHolder. Arguments follow the field order baseContext,
        // receiverMap, actionMap, dataHolder, worker.
        switch (this.type) {
            case 2: {
                Executor executor = (Executor) ((ProviderRef) this.baseContext).get();
                BackendRegistry registry = (BackendRegistry) ((ProviderRef) this.receiverMap).get();
                WorkScheduler scheduler = (WorkScheduler) ((SingletonProvider) this.actionMap).get();
                EventStore store = (EventStore) ((ProviderRef) this.dataHolder).get();
                SyncGuard guard = (SyncGuard) ((ProviderRef) this.worker).get();
                return new DefaultScheduler(executor, registry, scheduler, store, guard);
            }
            case 6: {
                UploadContext context = (UploadContext) ((ProviderRef) this.baseContext).get();
                TimeSource timeSource = (TimeSource) ((ProviderRef) this.receiverMap).get();
                UploadStore store = (UploadStore) ((ProviderRef) this.actionMap).get();
                UploadScheduler scheduler = (UploadScheduler) ((ProviderRef) this.dataHolder).get();
                UploadGuard guard = (UploadGuard) ((LazyProvider) this.worker).get();
                return new Uploader(context, timeSource, store, scheduler, guard);
            }
            default: {
                AppInstance app = (AppInstance) ((ValueHolder) this.baseContext).value;
                TimeSource timeSource = (TimeSource) ((ProviderRef) this.receiverMap).get();
                ReportSettings settings = (ReportSettings) ((ProviderRef) this.actionMap).get();
                ReportQueue queue = (ReportQueue) ((LazyProvider) this.dataHolder).get();
                DataCollection collection = (DataCollection) ((ProviderRef) this.worker).get();
                return new ReportController(app, timeSource, settings, queue, collection);
            }
        }
    }

    @Override
    public void onViewReady(View view) {
        // Called when the ad view is ready: builds an interstitial component from the target
        // component's application context and app component, the config and request, and a load
        // task wrapping a callback bound to the adapter and request. The pair is stored as the
        // state's current pair under its lock before the build, then the built ad is handed to the
        // LoadCallback.
        ViewLoaderState state = (ViewLoaderState) this.dataHolder;
        CallbackAdapter adapter = (CallbackAdapter) ((ViewAdHolder) this.worker).callback;
        AdViewConfig config = (AdViewConfig) this.receiverMap;
        AdViewRequest request = (AdViewRequest) this.actionMap;
        ViewLoadTask task = new ViewLoadTask(new ViewLoadCallback(5, adapter, request), null, 1);
        ObjectTriple triple = new ObjectTriple(config, request, null);
        InterstitialComponent component = (InterstitialComponent) adapter.target;
        InterstitialComponentBuilder builder = new InterstitialComponentBuilder(component.appContext, component.appComponent,
                triple, task);
        ComponentPair pair = new ComponentPair(adapter, builder);
        synchronized (state) {
            state.current = pair;
        }
        LoadedInterstitial ad = builder.build();
        ((LoadCallback) this.baseContext).accept(ad);
    }

    @Override
    public void onIdle() {
    }

    @Override
    public final DeferredDependency getDeferred(DependencyKey key) {
        // Allows only keys that the dependency constructor classified as deferred (injection 2).
        if (!((Set) this.actionMap).contains(key)) {
            throw new DependencyException("Attempting to request an undeclared dependency Deferred<" + key + ">.");
        }
        return ((DependencyContainer) this.worker).getDeferred(key);
    }

    @Override
    public DependencyProvider getProviderByKey(DependencyKey key) {
        // Allows only keys declared as providers of single values.
        if (!((Set) this.receiverMap).contains(key)) {
            throw new DependencyException("Attempting to request an undeclared dependency Provider<" + key + ">.");
        }
        return ((DependencyContainer) this.worker).getProviderByKey(key);
    }

    @Override
    public Object getInstanceByKey(DependencyKey key) {
        // Allows only direct keys; unlike getInstanceOf, an EventPublisher key is passed to the
        // container unchanged.
        if (!((Set) this.baseContext).contains(key)) {
            throw new DependencyException("Attempting to request an undeclared dependency " + key + ".");
        }
        return ((DependencyContainer) this.worker).getInstanceByKey(key);
    }

    /**
     * Failure counterpart of onSuccess, using the same type numbers.
     */
    @Override
    public final void onError(Throwable throwable) {
        switch (this.type) {
            case 12: {
                String message = throwable.getMessage();
                RemoteFlag reportingFlag = AdFlags.SIGNAL_ERROR_REPORTING;
                // The flag picks immediate reporting over the ordinary report call.
                if ((Boolean) FlagRegistry.INSTANCE.values.get(reportingFlag)) {
                    AdServices.INSTANCE.errorReporter.reportNow("SignalGeneratorImpl.generateSignals", throwable);
                } else {
                    AdServices.INSTANCE.errorReporter.report("SignalGeneratorImpl.generateSignals", throwable);
                }
                TraceSession session = SignalGenerator.createTrace((AdFuture) this.baseContext, (TraceContext) this.receiverMap);
                if ((Boolean) TraceFlags.SIGNAL_TRACING.get() && session != null) {
                    TraceSpan span = (TraceSpan) this.dataHolder;
                    span.setThrowable(throwable);
                    span.setSuccess(false);
                    session.addSpan(span);
                    session.finish();
                }
                QueryInfoCallback callback = (QueryInfoCallback) this.actionMap;
                if (callback != null) {
                    try {
                        // The unsupported-format message is passed through as is; any other gets
                        // the "Internal error. " prefix, so "timeout" becomes "Internal error.
                        // timeout" and a null message becomes "Internal error. null".
                        callback.onFailure(!"Unknown format is no longer supported.".equals(message) ? "Internal error. " + message
                                : message);
                    } catch (RemoteException e) {
                    }
                }
                return;
            }
            case 17: {
                // Native failure path: unlike the other ad paths it takes no loader lock. The
                // component's failure listeners are told first, an AdListenerTask of variant 5 is
                // posted through the executor provider, and the trace goes to the session when
                // tracing is on and a session exists, else out as a built span.
                TraceSpan span = (TraceSpan) this.actionMap;
                RemoteFlag loggingFlag = AdFlags.FAILURE_LOGGING;
                if ((Boolean) FlagRegistry.INSTANCE.values.get(loggingFlag)) {
                    AdLog.logTrace();
                }
                NativeComponent component = (NativeComponent) this.dataHolder;
                AdError error = AdUtil.toAdError(throwable, ((AdConfig) component.config.get()).responseInfo);
                ((AdFailureListener) component.failureListeners.get()).onAdFailed(error);
                NativeAdLoader loader = (NativeAdLoader) this.worker;
                ((ExecutorProvider) loader.executorProvider).executor().execute(new AdListenerTask(5, this, error));
                FailureReporter.report(error.code, "NativeAdLoader.onFailure", throwable);
                ((NativeAdLoadListener) this.baseContext).onFailed();
                if ((Boolean) TraceFlags.ADS_TRACING.get()) {
                    TraceSession session = (TraceSession) this.receiverMap;
                    if (session != null) {
                        session.setError(error);
                        span.setThrowable(throwable);
                        span.setSuccess(false);
                        session.addSpan(span);
                        session.finish();
                        return;
                    }
                }
                TraceReporter reporter = (TraceReporter) loader.reporter;
                span.setError(error);
                span.setThrowable(throwable);
                span.setSuccess(false);
                reporter.report(span.build());
                return;
            }
            case 18: {
                this.onAppOpenFailure(throwable);
                return;
            }
            case 19: {
                this.onInterstitialFailure(throwable);
                return;
            }
            default: {
                // Rewarded failure path, shaped like the app-open one: the error takes the
                // response info of the queued component if any; with a component a
                // RewardedFailureTask is posted with no flag check, and without one the loader's
                // listener is told and a component is built from the request in dataHolder to fire
                // its failure handler.
                RemoteFlag loggingFlag = AdFlags.FAILURE_LOGGING;
                if ((Boolean) FlagRegistry.INSTANCE.values.get(loggingFlag)) {
                    AdLog.logTrace();
                }
                RewardedAdLoader loader = (RewardedAdLoader) this.worker;
                RewardedComponent component = (RewardedComponent) loader.adHolder.peek();
                AdError error;
                if (component == null) {
                    error = AdUtil.toAdError(throwable, null);
                } else {
                    error = AdUtil.toAdError(throwable, component.config().responseInfo);
                }
                synchronized (loader) {
                    if (component != null) {
                        ((AdFailureListener) component.failureListeners.get()).onAdFailed(error);
                        loader.executor.execute(new RewardedFailureTask(8, this, error));
                    } else {
                        loader.listener.onAdFailed(error);
                        loader.createComponent((RewardedRequest) this.dataHolder).build().events().failureHandler.notifyFailure();
                    }
                    FailureReporter.report(error.code, "RewardedAdLoader.onFailure", throwable);
                    ((AdLoadListener) this.baseContext).onFailed();
                    TraceSession session;
                    if ((Boolean) TraceFlags.ADS_TRACING.get() && (session = (TraceSession) this.receiverMap) != null) {
                        session.setError(error);
                        TraceSpan span = (TraceSpan) this.actionMap;
                        span.setThrowable(throwable);
                        span.setSuccess(false);
                        session.addSpan(span);
                        session.finish();
                    } else {
                        TraceReporter reporter = loader.reporter;
                        TraceSpan span = (TraceSpan) this.actionMap;
                        span.setError(error);
                        span.setThrowable(throwable);
                        span.setSuccess(false);
                        reporter.report(span.build());
                    }
                }
                return;
            }
        }
    }

    /**
     * Trims each video cache that holds at least its limit of files. Files are sorted with
     * TypedComparator variant 4 and those from index limit - 2 onward are deleted unless a player
     * or preloader still uses them; with limit 10 and 12 files, indexes 8 to 11 are candidates, so
     * at most 4 go and at least 8 stay. Protected paths are gathered once, and only when some
     * cache needs trimming.
     */
    public final synchronized void cleanOldFiles() {
        ArrayList caches = this.listCacheFiles();
        int size = caches.size();
        Set protectedPaths = null;
        int index = 0;
        while (index < size) {
            Object item = caches.get(index);
            index++;
            CacheDir cache = (CacheDir) item;
            File[] files = cache.files;
            if (files != null && files.length >= cache.limit) {
                if (protectedPaths == null) {
                    protectedPaths = Dispatcher.collectCachedFilePaths();
                }
                int start = cache.limit - 2;
                // A limit below 2 clamps the start to 0, so every unprotected file in that cache
                // is a candidate.
                if (start < 0) {
                    start = 0;
                }
                File[] candidates = cache.files;
                if (start < 0 || candidates == null) {
                    continue;
                }
                // Any failure while sorting or deleting is ignored and trimming moves on to the
                // next cache; delete results are not checked.
                try {
                    if (candidates.length > start) {
                        List sorted = Arrays.asList(candidates);
                        Collections.sort(sorted, new TypedComparator(4));
                        for (; start < sorted.size(); start++) {
                            if (!protectedPaths.contains(((File) sorted.get(start)).getAbsolutePath())) {
                                ((File) sorted.get(start)).delete();
                            }
                        }
                    }
                } catch (Throwable e) {
                }
            }
        }
    }

    /**
     * Same lazy pattern as getVideoSplashDir, with "video_default" cached in worker.
     */
    public final String getDefaultVideoDir() {
        if (this.worker == null) {
            this.worker = StringUtil.join(new StringBuilder().append((String) this.baseContext), File.separator, "video_default");
            File dir = new File((String) this.worker);
            if (!dir.exists()) {
                dir.mkdirs();
            }
        }
        return (String) this.worker;
    }

    /**
     * Same lazy pattern, with "video_reward_full" cached in receiverMap.
     */
    public final String getRewardFullVideoDir() {
        if (this.receiverMap == null) {
            this.receiverMap = StringUtil.join(new StringBuilder().append((String) this.baseContext), File.separator,
                    "video_reward_full");
            File dir = new File((String) this.receiverMap);
            if (!dir.exists()) {
                dir.mkdirs();
            }
        }
        return (String) this.receiverMap;
    }

    /**
     * Judges the stored IAB TCF strings; gatherConsent initializes the SDK at once only when this
     * returns true. False when the "0x" preference is false; true when IABTCF_gdprApplies is 0 or
     * absent, or when the initialized manager's stored consent status is 1.
     */
    public final boolean shouldShowConsent() {
        SupersonicApp app = (SupersonicApp) this.receiverMap;
        if (app.prefs.getBoolean("0x", true)) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
            if (prefs.getInt("IABTCF_gdprApplies", 0) != 0) {
                ConsentManager manager = (ConsentManager) this.baseContext;
                if ((!manager.isInitialized() ? 0 : manager.store.prefs.getInt("consent_status", 0)) != 1) {
                    String purposeConsents = prefs.getString("IABTCF_PurposeConsents", "");
                    String vendorConsents = prefs.getString("IABTCF_VendorConsents", "");
                    String vendorInterests = prefs.getString("IABTCF_VendorLegitimateInterests", "");
                    String purposeInterests = prefs.getString("IABTCF_PurposeLegitimateInterests", "");
                    // Both vendor checks read position 755 of the vendor strings, once for consent
                    // and once for legitimate interest.
                    boolean vendorConsent = Dispatcher.isFlagSet(755, vendorConsents);
                    boolean vendorInterest = Dispatcher.isFlagSet(755, vendorInterests);
                    int[] purposes = {2, 7, 9, 10};
                    // Each of purposes 2, 7, 9 and 10 needs either its purpose consent with the
                    // vendor consent, or its purpose legitimate interest with the vendor
                    // legitimate interest; the first purpose with neither returns false. Absent
                    // strings read as empty, so every flag is false and the result is false.
                    for (int index = 0; index < 4; ++index) {
                        int purpose = purposes[index];
                        boolean consented = Dispatcher.isFlagSet(purpose, purposeConsents) && vendorConsent;
                        boolean interested = Dispatcher.isFlagSet(purpose, purposeInterests) && vendorInterest;
                        if (!consented && !interested) {
                            return false;
                        }
                    }
                    return true;
                }
            }
            return true;
        }
        return false;
    }

    public final DeferredDependency getDeferredOf(Class type) {
        return this.getDeferred(DependencyKey.of(type));
    }

    /**
     * Schedules one transport event; a null transformer throws NullPointerException before
     * anything is built. The event gets empty metadata, the current event and uptime clock
     * readings, the transport name and a payload produced by the transformer in the stored
     * encoding, and is handed with the context from withPriority for the event's priority to the
     * DefaultScheduler's executor.
     */
    public void schedule(TransportEvent event, ScheduleCallback callback) {
        TransportSettings settings = (TransportSettings) this.worker;
        TransportContext context = (TransportContext) this.baseContext;
        String transportName = (String) this.receiverMap;
        PayloadTransformer transformer = (PayloadTransformer) this.dataHolder;
        if (transformer == null) {
            throw new NullPointerException("Null transformer");
        }
        PayloadEncoding encoding = (PayloadEncoding) this.actionMap;
        EventScheduler scheduler = settings.scheduler;
        TransportContext prioritized = context.withPriority(event.priority);
        EventBuilder builder = new EventBuilder();
        builder.metadata = new HashMap<>();
        builder.eventMillis = settings.eventClock.getTime();
        builder.uptimeMillis = settings.uptimeClock.getTime();
        builder.transportName = transportName;
        builder.payload = new EncodedPayload(encoding, (byte[]) transformer.apply(event.payload));
        builder.code = null;
        ScheduledEvent scheduled = builder.build();
        DefaultScheduler defaultScheduler = (DefaultScheduler) scheduler;
        defaultScheduler.executor.execute(new ScheduleTask(defaultScheduler, prioritized, callback, scheduled, 0));
    }

    /**
     * Flags fetcher (type 13): receiverMap is a fresh lock object for opening the preferences,
     * actionMap stays null until fetchFlags opens them, and the application context is kept rather
     * than the given one.
     */
    public Dispatcher(Context context, FlagsClient client, JsConfig config) {
        this.type = 13;
        this.receiverMap = new Object();
        this.baseContext = context.getApplicationContext();
        this.worker = config;
        this.dataHolder = client;
    }

    /**
     * General constructor for roles whose state is five ready-made values, stored in the order
     * baseContext, receiverMap, actionMap, dataHolder, worker.
     */
    public Dispatcher(Object first, Object second, Object third, Object fourth, Object fifth, int type) {
        this.type = type;
        this.baseContext = first;
        this.receiverMap = second;
        this.actionMap = third;
        this.dataHolder = fourth;
        this.worker = fifth;
    }

    /**
     * Same as the six-argument constructor but with the worker value first; the boolean is
     * ignored.
     */
    public Dispatcher(Object workerValue, Object first, Object second, Object third, Object fourth, int type, boolean unused) {
        this.type = type;
        this.baseContext = first;
        this.receiverMap = second;
        this.actionMap = third;
        this.dataHolder = fourth;
        this.worker = workerValue;
    }

    /**
     * File-cache instance (type 23): readBytesCached reads dataFile and caches the bytes in
     * worker, which starts null.
     */
    public Dispatcher(CacheOwner owner, File directory, File dataFile, File extraFile) {
        this.type = 23;
        this.baseContext = owner;
        this.receiverMap = directory;
        this.actionMap = extraFile;
        this.dataHolder = dataFile;
    }

    /**
     * OM session service (type 21) for one WebView. The sessions map and obstruction list are set
     * before the activation check, and construction throws IllegalStateException when the OM SDK
     * is not activated.
     */
    public Dispatcher(OmPartner partner, WebView webView) {
        this.type = 21;
        HashMap sessions = new HashMap<>();
        this.receiverMap = sessions;
        this.worker = new ObstructionList();
        if (!IoUtil.omState.activated) {
            throw new IllegalStateException("Method called before OM SDK activation");
        }
        this.baseContext = partner;
        this.actionMap = webView;
        Reference viewRef = (WeakViewRef) this.dataHolder;
        // dataHolder is still null here, so for a non-null WebView this always stores a new weak
        // reference, and the session loop runs over a map that is still empty.
        if ((viewRef == null ? null : (View) viewRef.get()) != webView) {
            for (AdSession session : (Collection<AdSession>) sessions.values()) {
                session.registerView(webView);
            }
            this.dataHolder = new WeakViewRef(webView);
        }
        // Both the androidx feature check and the provider-level check must pass, otherwise
        // construction throws.
        if (!WebViewFeature.isFeatureSupported("WEB_MESSAGE_LISTENER")) {
            throw new UnsupportedOperationException("The JavaScriptSessionService cannot be supported in this WebView version.");
        }
        WebView view = (WebView) this.actionMap;
        int apiLevel = WebMessageCompat.apiLevel;
        if (!WebMessageFeature.LISTENER.isSupportedByWebView()) {
            throw WebMessageFeature.unsupportedException();
        }
        ((WebViewProviderBoundaryInterface) WebMessageCompat.getProvider(view).boundary).removeWebMessageListener("omidJsSessionService");
        // Any earlier listener under "omidJsSessionService" has just been removed, so the WebView
        // ends with this single listener for that name, accepting messages from every origin
        // ("*").
        TypedCallback listener = new TypedCallback(5, this);
        WebMessageCompat.addListener((WebView) this.actionMap, "omidJsSessionService", new HashSet<>(Arrays.asList(new String[]{"*"})),
                listener);
    }

    /**
     * One-shot signal client (type 22): the handler thread is started first because the client is
     * built on its looper; this instance serves as both the connection callback and the failure
     * listener, the queue receives one proto per outcome, and the connection starts immediately.
     */
    public Dispatcher(Context context, String primaryId, String secondaryId) {
        this.type = 22;
        this.receiverMap = primaryId;
        this.actionMap = secondaryId;
        HandlerThread thread = new HandlerThread("GassClient");
        this.worker = thread;
        thread.start();
        BaseServiceClient client = new SignalServiceClient(9200000, this, this, context, thread.getLooper());
        this.baseContext = client;
        this.dataHolder = new LinkedBlockingQueue<>();
        client.connect();
    }

    public Dispatcher(Context context, ServiceRef secondRef, ServiceRef firstRef, ServiceConfig config) {
        this.type = 14;
        // Falls back to the given context when it has no application context.
        this.baseContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.actionMap = secondRef;
        this.receiverMap = firstRef;
        this.worker = null;
        this.dataHolder = config;
    }

    /**
     * Subtitle timeline (type 11): event times from the tree are gathered in a TreeSet, so the
     * array is ascending with duplicates removed; times {500, 0, 500} become [0, 500]. The styles
     * map is kept behind an unmodifiable view.
     */
    public Dispatcher(SubtitleNode root, HashMap styles, HashMap regions, HashMap images) {
        this.type = 11;
        this.baseContext = root;
        this.receiverMap = regions;
        this.actionMap = images;
        this.worker = Collections.unmodifiableMap(styles);
        TreeSet times = new TreeSet<>();
        int index = 0;
        root.collectEventTimes(times, false);
        long[] eventTimes = new long[times.size()];
        Iterator iterator = times.iterator();
        while (iterator.hasNext()) {
            eventTimes[index] = (Long) iterator.next();
            index++;
        }
        this.dataHolder = eventTimes;
    }

    /**
     * State store (type 8): the initial state is copied into a new mutable map, so later putValue
     * calls leave the caller's map unchanged, and the three flow maps start empty.
     */
    public Dispatcher(Map initialState) {
        this.type = 8;
        Intrinsics.checkNotNullParameter(initialState, "initialState");
        this.baseContext = MapsKt.toMutableMap(initialState);
        this.receiverMap = new LinkedHashMap<>();
        this.actionMap = new LinkedHashMap<>();
        this.dataHolder = new LinkedHashMap<>();
        this.worker = new StateCallback(2, this);
    }

    /**
     * Dependency guard (type 7): each declared dependency lands in exactly one set. Injection 0
     * gives a direct set dependency for kind 2 and a direct dependency otherwise; injection 2
     * gives a deferred one; any other injection gives a provider set for kind 2 and a provider
     * otherwise, so injection 1 with kind 2 lands in providerSets.
     */
    public Dispatcher(ComponentSpec spec, DependencyContainer container) {
        this.type = 7;
        HashSet direct = new HashSet<>();
        HashSet providers = new HashSet<>();
        HashSet deferred = new HashSet<>();
        HashSet directSets = new HashSet<>();
        HashSet providerSets = new HashSet<>();
        Set dependencies = spec.dependencies;
        Set publishedEvents = spec.publishedEvents;
        for (Dependency dependency : (Set<Dependency>) dependencies) {
            int injection = dependency.injection;
            int kind = dependency.kind;
            DependencyKey key = dependency.key;
            if (injection == 0) {
                if (kind == 2) {
                    directSets.add(key);
                    continue;
                }
                direct.add(key);
                continue;
            }
            if (injection == 2) {
                deferred.add(key);
                continue;
            }
            if (kind == 2) {
                providerSets.add(key);
                continue;
            }
            providers.add(key);
        }
        // Publishing events declares EventPublisher as a direct dependency, which lets
        // getInstanceOf hand out its RestrictedPublisher.
        if (!publishedEvents.isEmpty()) {
            direct.add(DependencyKey.of(EventPublisher.class));
        }
        this.baseContext = Collections.unmodifiableSet(direct);
        this.receiverMap = Collections.unmodifiableSet(providers);
        this.actionMap = Collections.unmodifiableSet(deferred);
        this.dataHolder = Collections.unmodifiableSet(directSets);
        Collections.unmodifiableSet(providerSets);
        this.worker = container;
    }

    /**
     * Data-collection setting (type 1): the preference in the Crashlytics preferences file wins,
     * then the manifest meta-data flag, and when neither is present dataHolder stays null so
     * getBooleanCached falls back to the app. The app is checked for deletion before its context
     * is read.
     */
    public Dispatcher(AppInstance app) {
        this.type = 1;
        this.receiverMap = new Object();
        this.actionMap = new TaskCompletionSource<>();
        this.worker = new TaskCompletionSource<>();
        app.checkNotDeleted();
        Context context = app.context;
        this.baseContext = app;
        SharedPreferences sharedPreferences = context.getSharedPreferences("com.google.firebase.crashlytics", Context.MODE_PRIVATE);
        Boolean enabled;
        if (sharedPreferences.contains("firebase_crashlytics_collection_enabled")) {
            enabled = sharedPreferences.getBoolean("firebase_crashlytics_collection_enabled", true);
        } else {
            enabled = null;
        }
        if (enabled == null) {
            Boolean manifestValue;
            try {
                PackageManager packageManager = context.getPackageManager();
                if (packageManager != null) {
                    ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                    if (applicationInfo != null) {
                        BaseBundle metaData = applicationInfo.metaData;
                        if (metaData != null && metaData.containsKey("firebase_crashlytics_collection_enabled")) {
                            manifestValue = applicationInfo.metaData.getBoolean("firebase_crashlytics_collection_enabled");
                        } else {
                            manifestValue = null;
                        }
                    } else {
                        manifestValue = null;
                    }
                } else {
                    manifestValue = null;
                }
            } catch (PackageManager.NameNotFoundException e) {
                manifestValue = null;
            }
            if (manifestValue == null) {
                enabled = null;
            } else {
                enabled = Boolean.TRUE.equals(manifestValue);
            }
        }
        this.dataHolder = enabled;
        // If collection is already enabled, the first TaskCompletionSource is completed right away,
        // under the instance's lock.
        synchronized (this.receiverMap) {
            if (getBooleanCached()) {
                ((TaskCompletionSource) this.actionMap).trySetResult(null);
            }
        }
    }

    /**
     * Font request (type 3): authority, package name and certificates are null-checked through
     * getClass, while the query may be null. worker holds an identifier joined with dashes, so
     * "a", "b" and "c" give "a-b-c".
     */
    public Dispatcher(String authority, String packageName, String query, List certificates) {
        this.type = 3;
        authority.getClass();
        this.baseContext = authority;
        packageName.getClass();
        this.receiverMap = packageName;
        this.actionMap = query;
        certificates.getClass();
        this.dataHolder = certificates;
        this.worker = authority + "-" + packageName + "-" + query;
    }

    /**
     * Type 4 builds the consent helper with a fresh false skip flag, the consent manager, the app
     * object and its package key; any other type builds a broadcast registry whose handler is
     * created on the main looper.
     */
    public Dispatcher(Context context, int type) {
        this.type = type;
        switch (type) {
            case 4: {
                this.dataHolder = new AtomicBoolean();
                this.baseContext = (ConsentManager) ConsentLoader.get(context).managerProvider.get();
                SupersonicApp applicationContext = (SupersonicApp) context.getApplicationContext();
                this.receiverMap = applicationContext;
                this.worker = applicationContext.adHelper.buildPackageKey();
                return;
            }
            default:
                this.receiverMap = new HashMap<>();
                this.actionMap = new HashMap<>();
                this.dataHolder = new ArrayList<>();
                this.baseContext = context;
                this.worker = new BroadcastHandler(this, context.getMainLooper());
                return;
        }
    }
}
