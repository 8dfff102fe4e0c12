/*
 * An immutable collection whose elements sit in the first size slots of array, with a separate
 * open-addressing hash table used only by contains and a hash code computed beforehand and stored.
 * Copying, iteration and the list view all read array, while contains reads only hashTable.
 * EMPTY_LIST shares one zero-length array for both arrays.
 */
package unnamed;

import java.util.Iterator;

public final class ImmutableArrayList extends FixedCollectionBase {

   public static final Object[] EMPTY_ARRAY;

   public static final ImmutableArrayList EMPTY_LIST;

   public final transient Object[] array;

   /**
    * Returned unchanged by hashCode, so the creator must pass the value that matches the elements.
    */
   public final transient int hashCodeValue;

   public final transient Object[] hashTable;

   /**
    * index & hashMask must stay below the table length; with a length-8 table and mask 7, index 13
    * maps to slot 5.
    */
   public final transient int hashMask;

   public final transient int size;

   static {
      EMPTY_ARRAY = new Object[0];
      EMPTY_LIST = new ImmutableArrayList(0, 0, 0, EMPTY_ARRAY, EMPTY_ARRAY);
   }

   public ImmutableArrayList(int hashCodeValue, int hashMask, int size, Object[] array, Object[] hashTable) {
      this.array = array;
      this.hashCodeValue = hashCodeValue;
      this.hashTable = hashTable;
      this.hashMask = hashMask;
      this.size = size;
   }

   @Override
   public final int copyTo(int offset, Object[] target) {
      Object[] source = this.array;
      int count = this.size;
      System.arraycopy(source, 0, target, offset, count);
      // Returns the next free offset in target; offset 2 with size 3 fills slots 2 to 4 and
      // returns 5.
      return count + offset;
   }

   @Override
   public final int internalEnd() {
      return this.size;
   }

   @Override
   public final boolean contains(Object object) {
      // A null slot marks the end of a probe, so null itself can't be looked up.
      if(object == null) {
         return false;
      } else {
         Object[] table = this.hashTable;
         // A zero-length table, as in EMPTY_LIST, means nothing can match.
         if(table.length == 0) {
            return false;
         } else {
            int index = HashUtil.smear(object);

            // open addressing: probe successive slots until a match or an empty slot
            while(true) {
               index &= this.hashMask;
               Object candidate = table[index];
               if(candidate == null) {
                  return false;
               }

               if(candidate.equals(object)) {
                  return true;
               }

               // Linear probing moves to the next slot and the mask wraps it on the next pass; the
               // loop ends only because the table holds at least one null slot.
               ++index;
            }
         }
      }
   }

   @Override
   public final int internalStart() {
      return 0;
   }

   @Override
   public final int hashCode() {
      return this.hashCodeValue;
   }

   @Override
   public final Iterator iterator() {
      return this.asList().listIterator(0);
   }

   @Override
   public final ReadOnlyIterator readOnlyIterator() {
      return this.asList().listIterator(0);
   }

   @Override
   public final boolean isPartialView() {
      return false;
   }

   @Override
   public final Object[] internalArray() {
      return this.array;
   }

   @Override
   public final int size() {
      return this.size;
   }

   @Override
   public final FixedList createList() {
      Object[] elements = this.array;
      int count = this.size;
      // The list view is built over the same array and size.
      return FixedList.fromArray(count, elements);
   }
}
