/*
 * Handles a message map in one of three modes fixed by the constructor, reusing four untyped
 * fields whose meaning differs per mode. Mode 0 reports the "u" entry through an EventLogger while
 * its click source is alive. Mode 1 forwards to a wrapped handler while a weakly held target lives
 * and unregisters itself once the target is gone. Mode 2 applies click parameters, fetches the
 * click URL and attaches a callback on the default executor.
 */
package unnamed;

import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.util.Map;

public final class GmsgHandler implements MessageHandler {
    public final int mode;
    public final Object payload;
    public final Object targetRef;
    public final Object extra;
    public final Object collaborator;

    public GmsgHandler(ClickParamsTarget clickParamsTarget, ClickAttribution clickAttribution, EventLogger eventLogger, ClickReporter clickReporter) {
        this.mode = 2;
        this.targetRef = clickParamsTarget;
        this.extra = clickAttribution;
        this.payload = eventLogger;
        this.collaborator = clickReporter;
    }

    @Override
    public final void handle(Object obj, Map map) {
        switch (this.mode) {
            case 0:
                ClickSource clickSource = (ClickSource) ((WeakReference) this.targetRef).get();
                String str = (String) map.get("u");
                // Ignores the message if the source has been collected or the "u" entry is missing
                // or empty.
                if (clickSource == null || TextUtils.isEmpty(str)) {
                    return;
                }
                EventLogger eventLogger = (EventLogger) this.payload;
                RequestInfo requestInfo = (RequestInfo) this.extra;
                eventLogger.report(str, requestInfo, (TraceContext) this.collaborator, clickSource.clickContext);
                return;
            case 1:
                // Drops this handler once its target has been collected.
                Object target = ((WeakReference) this.targetRef).get();
                if (target == null) {
                    ((HandlerRegistry) this.collaborator).unregister((String) this.payload, this);
                } else {
                    ((MessageHandler) this.extra).handle(target, map);
                }
                return;
            // Mode 2 and any other value; obj must be an AdWebView.
            default:
                ClickParamsTarget clickParamsTarget = (ClickParamsTarget) this.targetRef;
                AdWebView webView = (AdWebView) obj;
                // Click parameters are applied before the URL is read, so they take effect even
                // when the message has no "u" entry and the method returns early.
                ClickGmsgSupport.applyClickParams(map, clickParamsTarget);
                String str2 = (String) map.get("u");
                if (str2 == null) {
                    AdLog.warn("URL missing from click GMSG.");
                    return;
                }
                ClickReporter clickReporter = (ClickReporter) this.collaborator;
                EventLogger eventLogger2 = (EventLogger) this.payload;
                ClickAttribution clickAttribution = (ClickAttribution) this.extra;
                AsyncResult clickUrl = ClickGmsgSupport.fetchClickUrl(webView, str2);
                AdCallback callback = new AdCallback(webView, clickAttribution, eventLogger2, clickReporter, 23);
                AdExecutor executor = AdExecutors.defaultExecutor;
                // The handler returns at once. CallbackDispatcher, carrying the result and the
                // callback, is attached to the result as a listener on the default executor.
                clickUrl.addListener(new CallbackDispatcher(0, clickUrl, callback), executor);
                return;
        }
    }

    public GmsgHandler(ClickSource clickSource, EventLogger eventLogger, RequestInfo requestInfo, TraceContext traceContext) {
        this.mode = 0;
        // Held weakly so this handler does not keep the click source alive.
        this.targetRef = new WeakReference<>(clickSource);
        this.payload = eventLogger;
        this.extra = requestInfo;
        this.collaborator = traceContext;
    }

    public GmsgHandler(HandlerRegistry registry, WeakReference weakReference, String str, MessageHandler handler) {
        this.mode = 1;
        this.collaborator = registry;
        this.targetRef = weakReference;
        this.payload = str;
        this.extra = handler;
    }
}
