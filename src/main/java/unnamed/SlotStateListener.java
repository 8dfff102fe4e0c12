/*
 * Tracks the slot states last handed out in a bundle and asks the SlotManager to requeue them on
 * state changes. buildBundle drains the manager's pending states, builds the result bundle from
 * them and then stores them as the current slots, so each later event whose type is not 3 requeues
 * that set.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

public final class SlotStateListener implements StateListener {
    public final HashSet slots = new HashSet<>();
    public final Context context;
    public final SlotManager manager;
    public SlotStateListener(Context paramContext, SlotManager paramSlotManager) {
        this.context = paramContext;
        this.manager = paramSlotManager;
    }

    @Override
    public final synchronized void onStateChanged(StateEvent event) {
        if (event.type != 3) {
            this.manager.requeue(this.slots);
        }
    }

    public final Bundle buildBundle() {
        // take over the pending states of the manager
        HashSet stateListenerHashSet = new HashSet<>();
        // Copying and clearing under the manager's lock empties the pending set in one step, so a
        // state is not reported by two builds.
        synchronized (this.manager.lock) {
            HashSet pending = this.manager.pending;
            stateListenerHashSet.addAll(pending);
            pending.clear();
        }
        Bundle bundle = new Bundle();
        bundle.putBundle("app", this.manager.appBundler.build(this.context, this.manager.appSource.get()));

        Bundle slotBundle = new Bundle();
        Iterator iterator = this.manager.registeredSlots.iterator();
        // Any registered slot ends the build with the exception from Failures.unexpectedElement,
        // so the slots bundle is put empty.
        if (iterator.hasNext()) {
            throw Failures.unexpectedElement(iterator);
        }
        bundle.putBundle("slots", slotBundle);

        ArrayList slotStates = new ArrayList();
        for(Object stateObj : stateListenerHashSet) {
            SlotState state = (SlotState) stateObj;
            slotStates.add(state.toParcelable());
        }
        bundle.putParcelableArrayList("", slotStates);

        this.replaceSlots(stateListenerHashSet);
        return bundle;
    }

    public final synchronized void replaceSlots(HashSet set) {
        this.slots.clear();
        this.slots.addAll(set);
    }

}
