/*
 * Updates AggregateState fields while locked on the state object, so setting seen only when it is
 * null, and decrementing remaining, each happen atomically per state.
 */
package unnamed;

import java.util.Set;

public final class SynchronizedFieldAccessor extends FieldAccessor {
   @Override
   public final void setSeenIfNull(AggregateState state, Set seen) {
      synchronized(state) {
         if(state.seen == null) {
            state.seen = seen;
         }
      }
   }

   @Override
   public final int decrementRemaining(AggregateState state) {
      synchronized(state) {
         return --state.remaining;
      }
   }
}
