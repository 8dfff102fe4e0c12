// Stand-in for AppCompat's menu-item wrapper internal (BaseMenuWrapper): hands the item on as it is.
package unnamed;

import android.view.MenuItem;

public class ItemWrappingMenu {
    public MenuItem wrapItem(MenuItem item) {
        return item;
    }
}
