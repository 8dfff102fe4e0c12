/*
 * Packs one deferred action into a Runnable: kind picks the action, and target and arg hold the
 * two objects it works on, cast to whatever that kind expects. run() switches on kind and performs
 * a single step. Examples are delivering a finished future's value to a callback, starting
 * item-change animations, feeding a queue, running a script in a web view, or reporting through a
 * tracker; any kind above 28 or below 0 reaches the default branch. The constructors differ only
 * in argument order and in fixing kind to 21 or 28. A mismatched kind and object pair fails with a
 * ClassCastException when run.
 */
package unnamed;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.webkit.WebView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.ListenableWorker;
import androidx.work.impl.workers.ConstraintTrackingWorker;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;

import org.json.JSONObject;

public final class fl0 implements Runnable {
    /**
     * Selects the branch in run() and toString(); values outside 0 to 28 fall to the default
     * reporter branch.
     */
    public final int kind;
    public final Object target;
    public final Object arg;

    public fl0(int kind, Object target, Object arg) {
        this.kind = kind;
        this.target = target;
        this.arg = arg;
    }

    /**
     * Fixes kind 28, whose branch calls loader.y(listener); the cast to H60 here means an ep0 that
     * is not also an H60 fails at construction.
     */
    public fl0(Bo0 loader, ep0 listener) {
        this.kind = 28;
        this.target = loader;
        this.arg = (H60) listener;
    }

    /**
     * Fixes kind 21; owner is not stored, the context becomes target and the future becomes arg.
     */
    public fl0(Me0 owner, Context context, Kg0 future) {
        this.kind = 21;
        this.target = context;
        this.arg = future;
    }

    /**
     * Takes arg before target, unlike the three-argument form; the boolean is ignored.
     */
    public fl0(Object arg, Object target, int kind, boolean unused) {
        this.kind = kind;
        this.arg = arg;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                bG callback = (bG) this.arg;
                Future future = (ym0) this.target;
                // A future that exposes its failure directly skips get(), and a non-null cause
                // goes to callback.d as it is.
                if (future instanceof Sn0) {
                    Throwable failure = ((Sn0) future).a();
                    if (failure != null) {
                        callback.d(failure);
                        return;
                    }
                }
                Object value;
                try {
                    // The future must already be complete; otherwise this exception is caught
                    // below and also delivered to callback.d.
                    if (!future.isDone()) {
                        throw new IllegalStateException(cR.E("Future was expected to be done: %s", future));
                    }
                    // Wait for the result without losing an interrupt that arrives meanwhile
                    boolean interrupted = false;
                    while (true) {
                        try {
                            value = future.get();
                        } catch (InterruptedException e) {
                            // get() is retried after each interrupt, and the flag is set again
                            // once get() returns or throws, so the thread's interrupt status is
                            // not lost.
                            interrupted = true;
                            continue;
                        } catch (Throwable e) {
                            if (interrupted) {
                                Thread.currentThread().interrupt();
                            }
                            throw e;
                        }
                        if (interrupted) {
                            Thread.currentThread().interrupt();
                        }
                        break;
                    }
                } catch (ExecutionException exception) {
                    // The future's own failure is unwrapped to its cause before reporting.
                    callback.d(exception.getCause());
                    return;
                } catch (Throwable th) {
                    callback.d(th);
                    return;
                }
                // Unboxing happens outside the try, so a null or non-Integer value throws from
                // run() rather than reaching callback.d.
                int overrideValue = (Integer) value;
                Lh0 client = (Lh0) callback.d;
                // Example: a value of 3 builds a result from 3 and the license-tester message,
                // passes it to G with 93 and callback.a, then hands it to callback.b; 0 or a
                // negative value runs callback.c instead.
                if (overrideValue > 0) {
                    int requestKind = callback.a;
                    ka result = cj0.a(overrideValue, "Billing override value was set by a license tester.");
                    client.G(93, requestKind, result);
                    ((Ue) callback.b).accept(result);
                } else {
                    ((Runnable) callback.c).run();
                }
                return;
            }
            case 1:
                ((H1) this.target).a = this.arg;
                return;
            case 2:
                // put can be interrupted, in which case the item is dropped and the thread's
                // interrupt flag is restored.
                try {
                    ((eb) this.arg).b.put((ca) this.target);
                } catch (InterruptedException e2) {
                    Thread.currentThread().interrupt();
                }
                return;
            case 3:
                // Under the worker's lock g: while h is set, i is completed through j with a fresh
                // cy; otherwise target is passed to i.l.
                synchronized (((ConstraintTrackingWorker) this.arg).g) {
                    if (((ConstraintTrackingWorker) this.arg).h) {
                        ((ConstraintTrackingWorker) this.arg).i.j(new cy());
                    } else {
                        ((ConstraintTrackingWorker) this.arg).i.l((Zx) this.target);
                    }
                }
                return;
            case 4:
                ((bh) this.arg).b.onWarmupCompleted((Bundle) this.target);
                return;
            case 5: {
                Ii animator = (Ii) this.arg;
                ArrayList changes = (ArrayList) this.target;
                int size = changes.size();
                for (int index = 0; index < size; index++) {
                    Gi change = (Gi) changes.get(index);
                    // Each holder is recorded in r before its animation starts, and both
                    // animations use duration f with an Fi listener marked 0 for old and 1 for
                    // new.
                    ArrayList running = animator.r;
                    long duration = animator.f;
                    RecyclerView.ViewHolder oldHolder = change.a;
                    View oldView;
                    if (oldHolder == null) {
                        oldView = null;
                    } else {
                        oldView = oldHolder.itemView;
                    }
                    RecyclerView.ViewHolder newHolder = change.b;
                    View newView;
                    if (newHolder != null) {
                        newView = newHolder.itemView;
                    } else {
                        newView = null;
                    }
                    if (oldView != null) {
                        ViewPropertyAnimator oldAnimation = oldView.animate().setDuration(duration);
                        running.add(change.a);
                        // Example: c of 10 and e of 50 slide the old view 40 pixels right while it
                        // fades to transparent; the new view animates back to zero offset and full
                        // opacity.
                        oldAnimation.translationX(change.e - change.c);
                        oldAnimation.translationY(change.f - change.d);
                        oldAnimation.alpha(0.0f).setListener(new Fi(animator, change, oldAnimation, oldView, 0)).start();
                    }
                    if (newView != null) {
                        ViewPropertyAnimator newAnimation = newView.animate();
                        running.add(change.b);
                        newAnimation.translationX(0.0f).translationY(0.0f).setDuration(duration).alpha(1.0f).setListener(new Fi(animator, change, newAnimation, newView, 1)).start();
                    }
                }
                // The batch is emptied and removed from n only after all of its animations have
                // been started.
                changes.clear();
                animator.n.remove(changes);
                return;
            }
            case 6:
                ((Si) this.target).a();
                if (FragmentManager.F(2)) {
                    Objects.toString((androidx.fragment.app.y) this.arg);
                }
                return;
            case 7: {
                Dk renderer = (Dk) this.arg;
                // nO runs first; the surface texture reaches the handler from Da as message 111
                // only when that handler exists, and is otherwise dropped.
                Dk.nO(renderer);
                if (Dk.Da(renderer) != null) {
                    Dk.Da(renderer).obtainMessage(111, (SurfaceTexture) this.target).sendToTarget();
                }
                return;
            }
            case 8:
                ((xb) this.target).C((Ls) this.arg);
                return;
            case 9:
                ((xb) this.arg).C((vm) this.target);
                return;
            case 10: {
                androidx.fragment.app.f controller = (androidx.fragment.app.f) this.arg;
                ArrayList pending = controller.b;
                androidx.fragment.app.y operation = (androidx.fragment.app.y) this.target;
                // The operation is taken out of both of the controller's lists, b and c.
                pending.remove(operation);
                controller.c.remove(operation);
                return;
            }
            case 11: {
                OV runner = (OV) this.arg;
                LL future = runner.a;
                ListenableWorker worker = runner.d;
                ZV workSpec = runner.c;
                try {
                    // get() blocks until the ForegroundInfo future completes, and a null value is
                    // turned into the exception below.
                    To to = (To) ((LL) this.target).get();
                    if (to == null) {
                        throw new IllegalStateException("Worker was marked important (" + workSpec.c + ") but did not provide ForegroundInfo");
                    }
                    Ly.f().d();
                    worker.setRunInForeground(true);
                    QV processor = runner.e;
                    Context context = runner.b;
                    UUID id = worker.getId();
                    // A fresh LL is created for the PV task scheduled on processor.a and is given
                    // to runner.a through l.
                    LL result = new LL();
                    ((zx0) processor.a).v(new PV(processor, result, id, to, context, 0));
                    future.l(result);
                } catch (Throwable th) {
                    // Any throwable, including a failed get() or missing ForegroundInfo, goes to
                    // runner.a through k instead of escaping run().
                    future.k(th);
                }
                return;
            }
            case 12: {
                qe result = (qe) this.target;
                ia listener = (ia) this.arg;
                ys manager = (ys) listener.f;
                C4 client = (C4) listener.b;
                yX connection = (yX) manager.j.get((L4) listener.c);
                // With no connection registered under listener.c, the result is dropped.
                if (connection != null) {
                    // A result code of 0 counts as success; any other code is passed to the
                    // connection unchanged.
                    if (result.b == 0) {
                        listener.a = true;
                        if (!client.b()) {
                            try {
                                rs remoteClient = (rs) client;
                                Set scopes = remoteClient.b() ? remoteClient.z : Collections.EMPTY_SET;
                                ((A9) client).k(null, scopes);
                            } catch (SecurityException e) {
                                ((A9) client).f("Failed to get service from broker.");
                                // A SecurityException from k is reported to the connection as a qe
                                // with code 10, after being logged through f.
                                connection.k(new qe(10), null);
                            }
                        } else if (listener.a) {
                            nt accountAccessor = (nt) listener.d;
                            if (accountAccessor != null) {
                                Set scopes = (Set) listener.e;
                                ((A9) client).k(accountAccessor, scopes);
                            }
                        }
                    } else {
                        connection.k(result, null);
                    }
                }
                return;
            }
            case 13: {
                P9 client = (P9) this.target;
                R9 listener = (R9) this.arg;
                ka result = cj0.k;
                // The fixed result cj0.k is passed through z and then handed to the listener.
                client.z(24, 3, result);
                listener.a(result);
                return;
            }
            case 14: {
                aZ holder = (aZ) this.target;
                WM0 value = (WM0) this.arg;
                // The empty block only waits until no other thread holds value's lock before the
                // registry work runs.
                synchronized (value) {
                }
                String tag = hw0.a;
                WR0 registry = holder.b.a.r;
                HQ0 entry = registry.j((KV0) registry.d.e);
                registry.i(entry, 1020, new Fs0(9, entry, value));
                return;
            }
            case 15: {
                p50 request = (p50) this.target;
                Executor executor = (dE0) this.arg;
                DV0 globals = DV0.C;
                mn registry = globals.o;
                Context context = request.a;
                // When registry.f reports false, registry.b is called directly on this thread;
                // otherwise yZ is queued on the executor.
                if (!registry.f(context, request.d, request.e)) {
                    globals.o.b(context, request.d, request.e);
                } else {
                    executor.execute(new yZ(request, 4));
                }
                return;
            }
            case 16:
                try {
                    ((b40) this.arg).b.put((n40) this.target);
                } catch (InterruptedException e3) {
                    Thread.currentThread().interrupt();
                }
                return;
            case 17: {
                YN0 service = (YN0) this.target;
                service.y0();
                if (TU.l()) {
                    // When TU.l() is true, this same runnable is handed to G1 instead of touching
                    // the task.
                    service.h0().G1(this);
                } else {
                    z60 task = (z60) this.arg;
                    // c is cleared before a() runs, and a() runs only if c was non-zero, so a
                    // repeated run with no new value does nothing.
                    boolean scheduled = task.c != 0L;
                    task.c = 0L;
                    if (scheduled) {
                        task.a();
                    }
                }
                return;
            }
            case 18: {
                boolean enabled = (Boolean) g90.d.c.a(l90.k5);
                zO0 logger = (zO0) this.target;
                Context context = (Context) this.arg;
                if (enabled) {
                    L60 clearcut = null;
                    try {
                        try {
                            IBinder binder = (IBinder) AW.z(context).b("com.google.android.gms.ads.clearcut.DynamiteClearcutLogger");
                            int stubVersion = K60.a;
                            // A null binder leaves clearcut null, and the b4 call below then
                            // throws a NullPointerException that lands in the same catch.
                            if (binder != null) {
                                IInterface queryLocalInterface = binder.queryLocalInterface("com.google.android.gms.ads.clearcut.IClearcut");
                                if (queryLocalInterface instanceof L60) {
                                    clearcut = (L60) queryLocalInterface;
                                } else {
                                    clearcut = new J60(binder, "com.google.android.gms.ads.clearcut.IClearcut", 3);
                                }
                            }
                        } catch (Exception e) {
                            throw new UT0(e);
                        }
                        // b is assigned before b4 is called, so a failing b4 leaves b set while a
                        // stays false.
                        logger.b = clearcut;
                        ((J60) (L60) logger.b).b4(new CD(context));
                        logger.a = true;
                        return;
                    } catch (UT0 | RemoteException | NullPointerException e4) {
                        // Load failures are only logged, and logger.a keeps its earlier value.
                        vd.P("Cannot dynamite load clearcut");
                    }
                }
                return;
            }
            case 19: {
                WebView webView = (Le0) this.target;
                String str = (String) this.arg;
                boolean booleanValue;
                // Probe once whether evaluateJavascript can be used
                synchronized (el0.class) {
                    if (el0.a == null) {
                        try {
                            webView.evaluateJavascript("(function(){})()", null);
                            el0.a = Boolean.TRUE;
                        } catch (IllegalStateException e5) {
                            el0.a = Boolean.FALSE;
                        }
                    }
                    // The cached answer lives in static el0.a, so only the first web view to reach
                    // here is probed, and every later script uses its result.
                    booleanValue = el0.a;
                }
                if (booleanValue) {
                    webView.evaluateJavascript(str, null);
                } else {
                    // Without evaluateJavascript the script runs as a javascript: URL; for
                    // example, "f()" becomes "javascript:f()".
                    webView.loadUrl("javascript:".concat(str));
                }
                return;
            }
            case 20:
                ((nP) ((z90) this.target).c).b.evaluateJavascript((String) this.arg, null);
                return;
            case 21: {
                Kg0 future = (Kg0) this.arg;
                Exception error;
                try {
                    future.a(C2.a((Context) this.target));
                    return;
                } catch (IOException exception) {
                    error = exception;
                } catch (IllegalStateException exception) {
                    error = exception;
                } catch (Cs exception) {
                    error = exception;
                } catch (Ds exception) {
                    error = exception;
                }
                // Only these four exception types reach future.d; any other exception escapes
                // run().
                future.d(error);
                return;
            }
            case 22: {
                oh0 adapter = (oh0) this.target;
                String str2 = (String) this.arg;
                Zg0 listener = adapter.g;
                // With no listener set, the error text is dropped.
                if (listener != null) {
                    listener.c("exception", "what", "ExoPlayerAdapter exception", "extra", str2);
                }
                return;
            }
            case 23: {
                Z50 callback = new Z50(25, (gi0) this.target);
                Rs0 state = (Rs0) this.arg;
                synchronized (state) {
                    py pending = state.f;
                    // Both the pending py and the web view must be present; otherwise nothing is
                    // posted and f is left as it is.
                    if (pending != null) {
                        Zh0 adWebView = state.d;
                        if (adWebView != null) {
                            Mr0.p(new dr0(3, pending, callback));
                            // f is cleared and the web view is given null while state's lock is
                            // still held.
                            state.f = null;
                            adWebView.D0(null);
                        }
                    }
                }
                return;
            }
            case 24: {
                qi0 handler = (qi0) this.target;
                Uri parse = Uri.parse((String) this.arg);
                ri0 client = ((ni0) handler.b.b).n;
                // Without a web view client the parsed URI is only logged about and discarded.
                if (client == null) {
                    vd.T("Unable to pass GMSG, no AdWebViewClient for AdWebView!");
                } else {
                    client.h0(parse);
                }
                return;
            }
            case 25:
                // The target and runnable are wrapped in Rr kind 26 and run on the shared executor
                // Jg0.f.
                Jg0.f.execute(new Rr(26, (tj0) this.target, (Runnable) this.arg));
                return;
            case 26: {
                JSONObject jSONObject = (JSONObject) this.target;
                vd.P("Calling AFMA_updateActiveView(" + jSONObject.toString() + ")");
                ((Zh0) this.arg).j("AFMA_updateActiveView", jSONObject);
                return;
            }
            case 27: {
                y2 holder = (y2) this.target;
                // The function's result replaces holder.e before Rr kind 29 is posted through
                // holder.c with that same result.
                Object updated = holder.e = ((KO0) this.arg).apply(holder.e);
                ((yv0) holder.c).b(new Rr(29, holder, updated));
                return;
            }
            case 28:
                ((Bo0) this.target).y((ep0) this.arg);
                return;
            default: {
                Ro0 reporter = (Ro0) this.target;
                ViewGroup viewGroup = (ViewGroup) this.arg;
                Fo0 config = reporter.d;
                qx0 request = reporter.b;
                HN0 tracker = reporter.a;
                // Nothing is tracked unless config.G() is non-null, and hasContainer records
                // whether a ViewGroup was given.
                if (config.G() != null) {
                    boolean hasContainer = viewGroup != null;
                    // Example: D() of 2 tracks "2" once, while D() of 6 tracks "2" and then "1";
                    // any other value tracks nothing.
                    if (config.D() != 2 && config.D() != 1) {
                        if (config.D() == 6) {
                            String requestId = request.f;
                            tracker.f(requestId, "2", hasContainer);
                            tracker.f(requestId, "1", hasContainer);
                        }
                    } else {
                        tracker.f(request.f, String.valueOf(config.D()), hasContainer);
                    }
                }
                return;
            }
        }
    }

    @Override
    public String toString() {
        // Only kind 0 gets a custom string: a UV holding the callback is linked after the helper's
        // current d and becomes the new d.
        switch (this.kind) {
            case 0: {
                zx0 helper = new zx0(fl0.class.getSimpleName(), 26);
                bG callback = (bG) this.arg;
                UV holder = new UV(8);
                ((UV) helper.d).c = holder;
                helper.d = holder;
                holder.b = callback;
                return helper.toString();
            }
            default:
                return super.toString();
        }
    }
}
