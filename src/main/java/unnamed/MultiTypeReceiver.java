/*
 * Routes each broadcast to one of many unrelated targets, chosen by the integer type fixed at
 * construction. The target is cast to the class that type's branch expects, so a mismatched pair
 * fails with ClassCastException on the first matching broadcast. Most branches call one method on
 * the target, sometimes after filtering by action. Heavier branches show or hide an activity's
 * banner, pause and restart a service's monitor thread under its lock on screen changes, or
 * deliver to a filter map of other receivers. Types 0 to 13 have explicit cases; any other value,
 * including the 14 set by the MeasurementCore constructor, reaches the default measurement
 * handling.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.view.View;

import com.google.android.gms.ads.AdView;
import com.talnetor.ActivityMain;

import java.util.ArrayList;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public final class MultiTypeReceiver extends BroadcastReceiver {
    /**
     * Selects the branch of onReceive; being final, one instance serves one kind of target for its
     * whole life.
     */
    public final int type;
    /**
     * Held as Object and cast inside each branch, so the caller must pass the class that the
     * chosen type's branch casts to.
     */
    public final Object target;

    /**
     * No check ties type to the class of target; both are stored exactly as given.
     */
    public MultiTypeReceiver(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    // Forwards the broadcast to every registered receiver whose filter matches its action.
    private void dispatchToReceivers(Context context, Intent intent) {
        LocalReceiverRegistry dispatcher = (LocalReceiverRegistry) target;
        // Holding the registry's monitor through matching and delivery keeps code that also
        // synchronizes on it from changing receiverFilters meanwhile.
        synchronized (dispatcher) {
            // Matching finishes before any callback runs; each key whose filter has the intent's
            // action is called once, in the map's iteration order.
            ArrayList matches = new ArrayList();
            for (Map.Entry entry : (Set<Map.Entry>) dispatcher.receiverFilters.entrySet()) {
                IntentFilter filter = (IntentFilter) entry.getValue();
                if (filter.hasAction(intent.getAction())) {
                    matches.add((BroadcastReceiver) entry.getKey());
                }
            }
            // Delivery runs on the caller's thread while the registry lock is still held, so a
            // slow receiver holds up the registry as well.
            int size = matches.size();
            int i = 0;
            while (i < size) {
                Object receiver = matches.get(i);
                i++;
                ((BroadcastReceiver) receiver).onReceive(context, intent);
            }
        }
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Every case ends in return, so no case falls through into the next.
        switch (type) {
            case 0:
                ReceiverTarget receiverTarget = (ReceiverTarget) target;
                receiverTarget.onBroadcast();
                return;
            case 1:
                // A null intent is dropped here rather than passed to handleIntent.
                if (intent != null) {
                    IntentHandler intentHandler = (IntentHandler) target;
                    intentHandler.handleIntent(intent);
                }
                return;
            case 2:
                // The banner path needs context, intent and an attached activity before it reads
                // the orientation.
                if (context == null || intent == null) {
                    return;
                }
                MainFragment mainFragment = (MainFragment) target;
                ActivityMain activity = (ActivityMain) mainFragment.getActivity();
                if (activity == null) {
                    return;
                }
                // Any orientation other than landscape uses the portrait banner.
                AdView adView = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                        ? ActivityMain.landscapeBannerAd
                        : ActivityMain.portraitBannerAd;
                if (adView == null) {
                    return;
                }
                // The "qZ" extra chooses the action: 1 hides the banner, 0 may restore it, and a
                // missing extra reads as -1 and matches neither.
                if (intent.getIntExtra("qZ", -1) == 1) {
                    // Hides only a VISIBLE banner of an attached fragment.
                    if (!mainFragment.isAdded() || mainFragment.isRemoving() || adView.getVisibility() != View.VISIBLE) {
                        return;
                    }
                    // adsSuppressed is set only after setVisibility succeeds, so a failed hide
                    // leaves the flag unchanged and a later 0 starts no restore.
                    try {
                        adView.setVisibility(View.GONE);
                        activity.adsSuppressed = true;
                        return;
                    } catch (Exception ignored) {
                        return;
                    }
                }
                // Restore runs only after an earlier hide set adsSuppressed; BannerRestoreTask
                // runs on a new thread rather than inside onReceive.
                if (intent.getIntExtra("qZ", -1) == 0 && activity.adsSuppressed) {
                    Thread restoreThread = new Thread(new BannerRestoreTask(activity, adView));
                    restoreThread.start();
                }
                return;
            case 3:
                SettingsFragment settingsFragment = (SettingsFragment) target;
                if (context == null || intent == null) {
                    return;
                }
                // The button is clicked only when the fragment is attached, the upgrade group is
                // not GONE and the button is enabled; performClick fires its click listener, and
                // any exception is swallowed.
                try {
                    if (!settingsFragment.isAdded() || settingsFragment.proUpgradeGroup.getVisibility() == View.GONE || !settingsFragment.btnUpgrade.isEnabled()) {
                        return;
                    }
                    settingsFragment.btnUpgrade.performClick();
                    return;
                } catch (Exception ignored) {
                    return;
                }
            case 4:
                if (intent == null || intent.getAction() == null) {
                    return;
                }
                // Only the connectivity-change action goes on to refresh the shared holder.
                if (!intent.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE")) {
                    return;
                }
                NetworkStateHolder holder = NetworkStateHolder.getInstance();
                int sequence = NetworkChangeTarget.sequence;
                // refresh() is called before the target reads its network state and reports it
                // through onNetworkChanged.
                holder.refresh();
                NetworkChangeTarget networkChangeTarget = (NetworkChangeTarget) target;
                networkChangeTarget.onNetworkChanged(networkChangeTarget.readNetworkState());
                return;
            case 5:
                if (context == null || intent == null) {
                    return;
                }
                // Sticky replays delivered at registration are skipped, so only screen changes
                // after registration take effect.
                if (isInitialStickyBroadcast()) {
                    return;
                }
                if (intent.getAction() != null && intent.getAction().equals("android.intent.action.SCREEN_OFF")) {
                    // Screen off sets pendingReconnect and pendingRestore together under the
                    // service lock.
                    Object lockObj = ((ConnectionStabilizerTask) target).service.lock;
                    synchronized (lockObj) {
                        ((ConnectionStabilizerTask) target).service.pendingReconnect = true;
                        ((ConnectionStabilizerTask) target).service.pendingRestore = true;
                    }
                } else if (intent.getAction() != null && intent.getAction().equals("android.intent.action.SCREEN_ON")) {
                    boolean idleDuringScreenOff = false;
                    // The worker resumes here only if the screen-off branch paused it; a pause set
                    // elsewhere without pendingReconnect is left in place.
                    synchronized (((ConnectionStabilizerTask) target).service.lock) {
                        if (((ConnectionStabilizerTask) target).service.pendingReconnect && ((ConnectionStabilizerTask) target).service.pendingRestore) {
                            ((ConnectionStabilizerTask) target).service.pendingRestore = false;
                        }
                        // The "i0" preference is read while the same lock is held; when it is
                        // false, screen on does nothing beyond the flag clear above.
                        idleDuringScreenOff = ((ConnectionStabilizerTask) target).service.prefs.getBoolean("i0", false);
                    }
                    // When true, the ping thread is interrupted, then the monitor thread is
                    // interrupted under the lock after pendingRestore is cleared.
                    if (idleDuringScreenOff) {
                        ((ConnectionStabilizerTask) target).service.pingThread.interrupt();
                        Object lockObj = ((ConnectionStabilizerTask) target).service.lock;
                        synchronized (lockObj) {
                            if (((ConnectionStabilizerTask) target).service.pendingRestore) {
                                ((ConnectionStabilizerTask) target).service.pendingRestore = false;
                            }
                            ((ConnectionStabilizerTask) target).service.monitorThread.interrupt();
                        }
                        // If the interrupted monitor thread has not finished by the getState
                        // check, no replacement starts and broadcastUpdate is not called; any
                        // exception ends handling quietly.
                        try {
                            // A terminated Thread cannot be started again, so a fresh one is built
                            // on the same monitorRunnable at Thread.MAX_PRIORITY (10).
                            if (((ConnectionStabilizerTask) target).service.monitorThread.getState() == Thread.State.TERMINATED) {
                                ((ConnectionStabilizerTask) target).service.monitorThread = new Thread(null, ((ConnectionStabilizerTask) target).service.monitorRunnable, "r5");
                                ((ConnectionStabilizerTask) target).service.monitorThread.setPriority(Thread.MAX_PRIORITY);
                                ((ConnectionStabilizerTask) target).service.monitorThread.start();
                                ((ConnectionStabilizerTask) target).service.broadcastUpdate();
                            }
                        } catch (Exception ignored) {
                            return;
                        }
                    }
                }
                return;
            case 6:
                SyncTarget syncTarget = (SyncTarget) target;
                syncTarget.sync();
                return;
            case 7:
                RetryTarget retryTarget = (RetryTarget) target;
                // Passes a fixed 3 to retry on every broadcast, whatever the intent holds.
                retryTarget.retry(3);
                return;
            case 8:
                // The target must be a LocalReceiverRegistry; this call's context and intent are
                // passed on unchanged.
                dispatchToReceivers(context, intent);
                return;
            case 9:
                ((BackgroundDispatcher) target).executor.execute(new DispatchTask(4, this, context));
                return;
            case 10:
                ScreenStateTarget screenStateTarget = (ScreenStateTarget) target;
                // Listeners are notified before screenOff changes, so a listener reading the field
                // during its callback still sees the previous state.
                if (intent.getAction().equals("android.intent.action.SCREEN_OFF")) {
                    screenStateTarget.notifyScreenState(true, screenStateTarget.listeners);
                    screenStateTarget.screenOff = true;
                    return;
                } else if (intent.getAction().equals("android.intent.action.SCREEN_ON")) {
                    screenStateTarget.notifyScreenState(false, screenStateTarget.listeners);
                    screenStateTarget.screenOff = false;
                    return;
                } else {
                    return;
                }
            case 11:
                // Constant-first equals tolerates a null action; every action but becoming-noisy
                // is dropped.
                if ("android.media.AUDIO_BECOMING_NOISY".equals(intent.getAction())) {
                    PlaybackEvent becomingNoisy = new PlaybackEvent(13);
                    ((NoisyAudioTarget) target).postEvent(becomingNoisy);
                }
                return;
            case 12:
                // After skipping the sticky replay, capabilities are rebuilt from the intent plus
                // the target's stored attributes and routed device, and the result goes to update.
                if (isInitialStickyBroadcast()) {
                    return;
                }
                ConnectivityTarget connectivityTarget = (ConnectivityTarget) target;
                connectivityTarget.update(CapabilitiesResolver.resolve(
                        context,
                        intent,
                        (OutputAttributes) connectivityTarget.attributes,
                        (RoutedDevice) connectivityTarget.routedDevice));
                return;
            case 13:
                UserPresentTarget userPresentTarget = (UserPresentTarget) target;
                // USER_PRESENT sets the flag and screen off clears it; screen on and other actions
                // leave it unchanged.
                if (Objects.equals(intent.getAction(), "android.intent.action.USER_PRESENT")) {
                    userPresentTarget.userPresent = true;
                    return;
                } else if ("android.intent.action.SCREEN_OFF".equals(intent.getAction())) {
                    userPresentTarget.userPresent = false;
                    return;
                } else {
                    return;
                }
            default:
                // Null intent, null action and unknown actions are logged as errors and dropped;
                // every logger or scheduler use is preceded by checkInitialized on that object.
                MeasurementCore measurementCore = (MeasurementCore) target;
                if (intent == null) {
                    MeasurementLogger sgtmInfo = measurementCore.logger;
                    MeasurementCore.checkInitialized(sgtmInfo);
                    sgtmInfo.error.log("App receiver called with null intent");
                    return;
                }
                String action = intent.getAction();
                if (action == null) {
                    MeasurementLogger sgtmInfo = measurementCore.logger;
                    MeasurementCore.checkInitialized(sgtmInfo);
                    sgtmInfo.error.log("App receiver called with null action");
                    return;
                }
                switch (action) {
                    case "com.google.android.gms.measurement.TRIGGERS_AVAILABLE":
                        // ensureLoaded runs before the flag lookup; with the triggers flag off,
                        // the broadcast is dropped without any log line.
                        MeasurementFlags.ensureLoaded();
                        if (!measurementCore.config.isEnabled(null, MeasurementFlagKeys.TRIGGERS_FLAG)) {
                            return;
                        }
                        MeasurementLogger sgtmInfo = measurementCore.logger;
                        MeasurementCore.checkInitialized(sgtmInfo);
                        sgtmInfo.verbose.log("App receiver notified triggers are available");
                        MeasurementUploader triggerUploader = measurementCore.scheduler;
                        MeasurementCore.checkInitialized(triggerUploader);
                        // Triggers post UploadTask code 18 with the core, while batches post code
                        // 16 with this receiver, both on the same scheduler.
                        triggerUploader.post(new UploadTask(18, measurementCore));
                        return;
                    case "com.google.android.gms.measurement.BATCHES_AVAILABLE":
                        MeasurementLogger sgtmInfo2 = measurementCore.logger;
                        MeasurementCore.checkInitialized(sgtmInfo2);
                        sgtmInfo2.verbose.log("[sgtm] App Receiver notified batches are available");
                        MeasurementUploader uploaderInfo = measurementCore.scheduler;
                        MeasurementCore.checkInitialized(uploaderInfo);
                        uploaderInfo.post(new UploadTask(16, this));
                        return;
                    default:
                        MeasurementLogger sgtmInfo3 = measurementCore.logger;
                        MeasurementCore.checkInitialized(sgtmInfo3);
                        sgtmInfo3.error.log("App receiver called with unknown action");
                        return;
                }
        }
    }

    public MultiTypeReceiver() {
        // The no-argument form pairs type 10 with the ScreenStateTarget singleton, giving a screen
        // on/off receiver.
        this(10, ScreenStateTarget.INSTANCE);
    }

    public MultiTypeReceiver(AudioEventSource source, NoisyAudioTarget target) {
        // source is not stored; only target is kept, with type 11.
        this(11, target);
    }

    public MultiTypeReceiver(MeasurementCore target) {
        // Type 14 has no case label, so receivers built here always take the default measurement
        // branch.
        this(14, target);
    }

}
