/*
 * Adapts an expand listener so that each expand or collapse callback first passes the raw item
 * through ItemWrappingMenu.wrapItem, then gives the wrapped item to the delegate listener and
 * returns its result unchanged.
 */
package unnamed;

import android.view.MenuItem;

public final class MenuItemExpandListener implements MenuItem.OnActionExpandListener {
   public final ItemWrappingMenu itemWrapper;
   public final MenuItem.OnActionExpandListener listener;

   public MenuItemExpandListener(ItemWrappingMenu itemWrapper, MenuItem.OnActionExpandListener listener) {
      this.itemWrapper = itemWrapper;
      this.listener = listener;
   }

   @Override
   public final boolean onMenuItemActionCollapse(MenuItem item) {
      MenuItem wrappedItem = this.itemWrapper.wrapItem(item);
      return this.listener.onMenuItemActionCollapse(wrappedItem);
   }

   @Override
   public final boolean onMenuItemActionExpand(MenuItem item) {
      MenuItem wrappedItem = this.itemWrapper.wrapItem(item);
      return this.listener.onMenuItemActionExpand(wrappedItem);
   }
}
