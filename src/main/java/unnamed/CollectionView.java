/*
 * Presents the values of one of three delegates as a single collection, chosen by kind: 0 a
 * CollectionMultimap, whose values span every per-key collection, 1 a CompactMap, and 2 a
 * WrappedMap. Each method switches on kind and either forwards to the delegate or falls back to
 * AbstractCollection's defaults, which work through iterator() and size(). For kind 2, remove,
 * removeAll and retainAll first try the iterator-based default and, if that throws
 * UnsupportedOperationException, change the map through its entries or key set instead. In clear,
 * iterator and size, any kind other than 0 or 1 is treated as a WrappedMap.
 */
package unnamed;

import java.io.Serializable;
import java.util.AbstractCollection;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

public final class CollectionView extends AbstractCollection {
   public final Object delegate;
   public final int kind;

   /**
    * kind must match the delegate's real type, because every method casts delegate by kind; a
    * mismatch throws ClassCastException on first use.
    */
   public CollectionView(int kind, Serializable delegate) {
      super();
      this.kind = kind;
      this.delegate = delegate;
   }

   @Override
   public final void clear() {
      switch(this.kind) {
         case 0:
            ((CollectionMultimap)this.delegate).clearAll();
            break;
         case 1:
            ((CompactMap)this.delegate).clear();
            break;
         default:
            ((WrappedMap)this.delegate).clear();
      }
   }

   @Override
   public boolean contains(Object object) {
      boolean found;
      switch(this.kind) {
         case 0:
            // A multimap contains the value if any one per-key collection contains it; the scan
            // stops at the first hit.
            Iterator values = ((WrappedMap)((CollectionMultimap)this.delegate).asMap()).values().iterator();

            do {
               if (!values.hasNext()) {
                  found = false;
                  break;
               }

               if(((Collection)values.next()).contains(object)) {
                  found = true;
                  break;
               }
            } while(true);
            break;
         case 2:
            found = ((WrappedMap)this.delegate).containsValue(object);
            break;
         default:
            // Kind 1 gets AbstractCollection's linear scan over iterator().
            found = super.contains(object);
      }

      return found;
   }

   @Override
   public boolean isEmpty() {
      boolean empty;
      switch(this.kind) {
         case 0:
         case 1:
         default:
            // For these kinds AbstractCollection.isEmpty just tests size() == 0.
            empty = super.isEmpty();
            break;
         case 2:
            empty = ((WrappedMap)this.delegate).isEmpty();
      }

      return empty;
   }

   @Override
   public final Iterator iterator() {
      switch(this.kind) {
         case 0:
            CollectionMultimap multimap = (CollectionMultimap)this.delegate;
            // getClass() acts as a null check, so a null delegate throws NullPointerException
            // here.
            multimap.getClass();
            return new MultimapValueIterator(multimap);
         case 1:
            CompactMap compactMap = (CompactMap)this.delegate;
            // When delegateOrNull returns a map, that map's values iterator is used; otherwise a
            // CompactMapIterator over the compact map with argument 2 is returned.
            Map map = compactMap.delegateOrNull();
            if (map != null) {
               return map.values().iterator();
            } else {
               return new CompactMapIterator(compactMap, 2);
            }
         default:
            Iterator entries = ((WrappedMap)this.delegate).entrySet().iterator();
            return new EntryValueIterator(entries);
      }
   }

   @Override
   public boolean remove(Object object) {
      boolean result;
      switch(this.kind) {
         case 0:
         default:
            result = super.remove(object);
            break;
         case 1:
            result = super.remove(object);
            break;
         case 2:
            boolean removed;
            try {
               // AbstractCollection.remove removes through iterator().remove(); if that is
               // unsupported, the fallback removes only the first entry whose value matches,
               // comparing with ObjectUtil.safeEquals.
               removed = super.remove(object);
            } catch (UnsupportedOperationException e) {
               WrappedMap map = (WrappedMap)this.delegate;
               Iterator entries = map.entrySet().iterator();

               do {
                  if (!entries.hasNext()) {
                     return false;
                  }

                  Map.Entry entry = (Map.Entry)entries.next();
                  if(ObjectUtil.safeEquals(object, entry.getValue())) {
                     // Removing by key and returning at once means the entry iterator is never
                     // advanced after the map changes.
                     map.remove(entry.getKey());
                     return true;
                  }
               } while(true);
            }

            result = removed;
      }

      return result;
   }

   @Override
   public boolean removeAll(Collection collection) {
      boolean result;
      switch(this.kind) {
         case 0:
         case 1:
         default:
            result = super.removeAll(collection);
            break;
         case 2:
            boolean changed;
            try {
               changed = super.removeAll((Collection)collection);
            } catch (UnsupportedOperationException e) {
               // Matching keys are gathered first and removed afterward through keySet, so the
               // entry set is not changed while being iterated. Example: {a=1, b=2, c=1} with
               // collection [1] removes keys a and c and returns true.
               HashSet keys = new HashSet();
               WrappedMap map = (WrappedMap)this.delegate;
               Iterator entries = map.entrySet().iterator();

               while(entries.hasNext()) {
                  Map.Entry entry = (Map.Entry)entries.next();
                  if(collection.contains(entry.getValue())) {
                     keys.add(entry.getKey());
                  }
               }

               changed = map.keySet().removeAll(keys);
            }

            result = changed;
      }

      return result;
   }

   @Override
   public boolean retainAll(Collection collection) {
      boolean result;
      switch(this.kind) {
         case 0:
         case 1:
         default:
            result = super.retainAll(collection);
            break;
         case 2:
            boolean changed;
            try {
               changed = super.retainAll((Collection)collection);
            } catch (UnsupportedOperationException e) {
               // Keys whose values are in the collection are kept, all others dropped; for {a=1,
               // b=2} with [1], key b is removed and the result is true.
               HashSet keys = new HashSet();
               WrappedMap map = (WrappedMap)this.delegate;
               Iterator entries = map.entrySet().iterator();

               while(entries.hasNext()) {
                  Map.Entry entry = (Map.Entry)entries.next();
                  if(collection.contains(entry.getValue())) {
                     keys.add(entry.getKey());
                  }
               }

               changed = map.keySet().retainAll(keys);
            }

            result = changed;
      }

      return result;
   }

   @Override
   public final int size() {
      int size;
      switch(this.kind) {
         case 0:
            // Reads the multimap's totalSize field rather than adding up the per-key collections.
            size = ((CollectionMultimap)this.delegate).totalSize;
            break;
         case 1:
            size = ((CompactMap)this.delegate).size();
            break;
         default:
            size = ((WrappedMap)this.delegate).backingMap.size();
      }

      return size;
   }

   /**
    * Fixes kind at 2, the WrappedMap case.
    */
   public CollectionView(WrappedMap delegate) {
      super();
      this.kind = 2;
      this.delegate = delegate;
   }
}
