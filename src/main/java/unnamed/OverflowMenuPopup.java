/*
 * Builds the popup that shows a MenuOwner's overflow menu (mode 1) or one of its submenus (mode
 * 0), routing presenter callbacks to the owner's popupCallback. On dismissal, mode decides which
 * of the owner's popup references is cleared, so the owner can tell that no popup of that kind is
 * showing.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.talnetor.R;

public final class OverflowMenuPopup extends PopupBase {
    public final int mode;
    public final MenuOwner owner;

    public OverflowMenuPopup(MenuOwner owner, Context context, MenuModel menu, View view) {
        super(context, menu, view, true, R.attr.actionOverflowMenuStyle, 0);
        this.mode = 1;
        this.owner = owner;
        // Gravity.END
        this.dropDownGravity = 8388613;

        this.presenterCallback = owner.popupCallback;
        MenuPopupView popup = this.popup;
        if(popup != null) {
            popup.setCallback(owner.popupCallback);
        }
    }

    public OverflowMenuPopup(MenuOwner owner, Context context, SubMenuModel menu, View view) {
        super(context, menu, view, false, R.attr.actionOverflowMenuStyle, 0);
        this.mode = 0;
        this.owner = owner;
        // Unless bit 32 of the item's flags is set, the submenu anchors to the owner's overflow
        // button, falling back to the menu view when there is no button.
        if((menu.item.flags & 32) != 32) {
            View anchorView = owner.overflowButton;
            if(anchorView == null) {
                anchorView = (View)owner.menuView;
            }

            this.anchorView = anchorView;
        }

        this.presenterCallback = owner.popupCallback;
        MenuPopupView popup = this.popup;
        if(popup != null) {
            popup.setCallback(owner.popupCallback);
        }
    }

    @Override
    public final void onDismiss() {
        switch (this.mode) {
            case 0: {
                MenuOwner owner = this.owner;
                owner.actionButtonPopup = null;
                super.onDismiss();
                return;
            }
            default: {
                MenuOwner owner = this.owner;
                // Dismissing the overflow popup also closes the owner's menu, when one is set,
                // before the reference is cleared.
                MenuModel menu = owner.menu;
                if (menu != null) {
                    menu.close(true);
                }
                owner.overflowPopup = null;
                super.onDismiss();
                return;
            }
        }
    }
}
