// Stand-in for AppCompat's ListPopupWindow internals that PopupRunnable touches: the drop-down
// list, the visible-item limit and the popup window.
package unnamed;

import android.widget.PopupWindow;

public class DropDownPopup {
    public PopupListView listView;
    public int maxVisibleItems = Integer.MAX_VALUE;
    public final PopupWindow popupWindow = new PopupWindow();

    /**
     * This is empty. ListPopupWindow.show() displays the popup.
     */
    public void show() {
    }
}
