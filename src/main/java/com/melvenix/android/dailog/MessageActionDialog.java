/*
 * Shows a message's long-press actions as a horizontally scrolling row in a popup under the
 * message's content view. showMenu builds one text button per menu item, plus a "more apps" button
 * when a MenuActionListener is set. Every button first closes the popup through dismiss and then
 * runs its action.
 */
package com.melvenix.android.dailog;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.HBIS.yzj.R;
import com.dornemex.eas.eclite.model.RecMessageItem;
import com.melvenix.android.dailog.ShareOtherDialog.ShareMenuItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The long-press menu of a message: its actions in a row over the message's content view; choosing
 * one closes the menu and runs the action. flag 1 marks a message that quick expressions suit.
 */
public class MessageActionDialog {

    /** Told of the full menu's actions: its last entry opens the chat's app panel. */
    public interface MenuActionListener {
        void onMoreAppsClick();
    }

    private final Activity activity;
    private final int flag;
    private final View contentView;
    private final RecMessageItem message;
    private final List<ShareMenuItem> menuItems;
    /**
     * Optional; it must be set before showMenu, since that is when the "more apps" entry is
     * decided.
     */
    private MenuActionListener menuActionListener;
    private PopupWindow popupWindow;

    public MessageActionDialog(Activity activity, int flag, View contentView, RecMessageItem message,
                               List<ShareMenuItem> menuItems) {
        this.activity = activity;
        this.flag = flag;
        this.contentView = contentView;
        this.message = message;
        // Copies the list, so the caller changing its own list after construction does not change
        // this menu.
        this.menuItems = new ArrayList<>(menuItems);
    }

    public MessageActionDialog setMenuActionListener(MenuActionListener listener) {
        this.menuActionListener = listener;
        return this;
    }

    public void showMenu() {
        // Shows nothing while the activity is finishing, when there are no items, or when there is
        // no view to anchor to.
        if (activity.isFinishing() || menuItems.isEmpty() || contentView == null) {
            return;
        }
        LinearLayout row = new LinearLayout(activity);
        row.setOrientation(LinearLayout.HORIZONTAL);
        for (final ShareMenuItem item : menuItems) {
            TextView itemView = new TextView(activity);
            itemView.setText(item.getTitle());
            itemView.setGravity(Gravity.CENTER);
            // An icon id of 0 means no icon; otherwise the icon is drawn above the title.
            if (item.getIconRes() != 0) {
                itemView.setCompoundDrawablesWithIntrinsicBounds(0, item.getIconRes(), 0, 0);
            }
            itemView.setOnClickListener(v -> {
                // Closes the popup before running the item's action, so an action that opens
                // another screen or dialog does not leave the menu behind.
                dismiss();
                if (item.clickListener != null) {
                    item.clickListener.onClick(v);
                }
            });
            row.addView(itemView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        if (menuActionListener != null) {
            TextView more = new TextView(activity);
            more.setText(R.string.im_gapp_more_app);
            more.setGravity(Gravity.CENTER);
            more.setOnClickListener(v -> {
                dismiss();
                menuActionListener.onMoreAppsClick();
            });
            row.addView(more);
        }
        HorizontalScrollView scroll = new HorizontalScrollView(activity);
        scroll.addView(row);
        // A focusable popup receives key events such as Back.
        popupWindow = new PopupWindow(scroll, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background drawable is set so the popup can close on outside touches, together with
        // setOutsideTouchable.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0xFF333333));
        popupWindow.setOutsideTouchable(true);
        // Anchors the popup just below the message's content view.
        popupWindow.showAsDropDown(contentView);
    }

    /**
     * Does nothing if the menu was never shown or is already closed, so every button can call it
     * freely.
     */
    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
}
