package unnamed;

import android.view.View;
import android.widget.PopupWindow;

/**
 * A {@link Runnable} acting on a {@link DropDownPopup}.
 */
public final class PopupRunnable implements Runnable {

    /**
     * The popup to act on.
     */
    public final DropDownPopup popup;

    /**
     * 0 hides the list selection; any other value shows the popup when its list has more items than it shows.
     */
    public final int kind;

    public PopupRunnable(DropDownPopup popup, int kind) {
        this.kind = kind;
        this.popup = popup;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                PopupListView dropDownList = this.popup.listView;
                if (dropDownList != null) {
                    // Hiding the selection changes what is drawn, so a layout pass is requested.
                    dropDownList.setListSelectionHidden(true);
                    dropDownList.requestLayout();
                }
                return;
            default:
                DropDownPopup dropDown = this.popup;
                View listView = dropDown.listView;
                if (listView != null) {
                    // The popup is shown only when the list is attached and has more items than
                    // child views. Its child count must also not exceed maxVisibleItems.
                    if (listView.isAttachedToWindow() && dropDown.listView.getCount() > dropDown.listView.getChildCount() && dropDown.listView.getChildCount() <= dropDown.maxVisibleItems) {
                        // The popup ignores the soft keyboard.
                        dropDown.popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
                        dropDown.show();
                    }
                }
                return;
        }
    }
}
