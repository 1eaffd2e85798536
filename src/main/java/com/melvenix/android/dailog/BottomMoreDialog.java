package com.melvenix.android.dailog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.widget.PopupMenu;

import com.HBIS.yzj.R;
import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.RecMessageItem;
import com.galvonex.room.chatapp.ChatAppBean;
import com.galvonex.web.ui.LightAppUIHelper;

import java.util.ArrayList;
import java.util.List;

import app.util.ActivityUtils;
import app.util.IntentLauncher;

/**
 * The menu of a message's "more" button and of selected text: the chat's apps that can take the
 * message (and More, which opens the app panel), copy and forward for plain messages, copy for call
 * records; and copy / forward for a text selection.
 */
public class BottomMoreDialog {
    private final Activity activity;
    private RecMessageItem message;
    private Group group;
    private int from;

    public BottomMoreDialog(Activity activity) {
        this.activity = activity;
    }

    public void setMessage(RecMessageItem message) {
        this.message = message;
    }

    public RecMessageItem getMessage() {
        return message;
    }

    public void setGroup(Group group) {
        this.group = group;
    }

    public Group getGroup() {
        return group;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public int getFrom() {
        return from;
    }

    private void copy() {
        if (message != null && !TextUtils.isEmpty(message.content)) {
            ActivityUtils.copyToClipboard(activity, message.content);
        }
    }

    private void forward() {
        if (message != null) {
            IntentLauncher.forwardSingleMessage(activity, message, 0, group, true);
        }
    }

    /** For call records: copying the record text. */
    public PopupMenu showCallMenu(View anchor) {
        PopupMenu menu = new PopupMenu(activity, anchor);
        menu.getMenu().add(Menu.NONE, 1, 0, R.string.longclick_menu_copy);
        menu.setOnMenuItemClickListener(item -> {
            copy();
            return true;
        });
        menu.show();
        return menu;
    }

    /** Copy and forward. */
    public PopupMenu showSimpleMenu(View anchor) {
        PopupMenu menu = new PopupMenu(activity, anchor);
        menu.getMenu().add(Menu.NONE, 1, 0, R.string.longclick_menu_copy);
        menu.getMenu().add(Menu.NONE, 2, 1, R.string.longclick_menu_relay);
        menu.setOnMenuItemClickListener(item -> {
            if (item.getItemId() == 1) {
                copy();
            } else {
                forward();
            }
            return true;
        });
        menu.show();
        return menu;
    }

    /** The chat's apps (each opens with the message's id), then More. */
    public PopupMenu showMoreMenu(View anchor, final List<ChatAppBean> apps, final MoreDialogMenu.OnMoreAppsClickListener moreListener) {
        PopupMenu menu = new PopupMenu(activity, anchor);
        final List<ChatAppBean> shown = apps == null ? new ArrayList<>() : new ArrayList<>(apps);
        for (int i = 0; i < shown.size(); i++) {
            menu.getMenu().add(Menu.NONE, i, i, shown.get(i).getAppName());
        }
        final int moreId = shown.size();
        menu.getMenu().add(Menu.NONE, moreId, moreId, R.string.longclick_menu_more);
        menu.setOnMenuItemClickListener(item -> {
            if (item.getItemId() == moreId) {
                if (moreListener != null) {
                    moreListener.onMoreAppsClick();
                }
            } else {
                openApp(shown.get(item.getItemId()));
            }
            return true;
        });
        menu.show();
        return menu;
    }

    private void openApp(ChatAppBean app) {
        String url = app.getAppUrl();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (message != null) {
            url = url + (url.contains("?") ? "&" : "?") + "msgId=" + message.msgId
                    + (group == null ? "" : "&groupId=" + group.groupId);
        }
        LightAppUIHelper.goToUrl(activity, url, app.getAppName());
    }

    /** The entries for text selected inside a message. */
    public List<ShareOtherDialog.ShareMenuItem> createSelectionMenu(View view, final String text,
                                                                    final MoreDialogMenu.OnSelectionMenuListener listener) {
        List<ShareOtherDialog.ShareMenuItem> items = new ArrayList<>();
        ShareOtherDialog.ShareMenuItem copy = new ShareOtherDialog.ShareMenuItem();
        copy.titleResId = R.string.longclick_menu_copy;
        copy.iconResId = R.drawable.chat_msg_long_click_copy;
        copy.clickListener = v -> {
            if (listener != null) {
                listener.onSelectionAction("copy", text);
            }
        };
        items.add(copy);
        ShareOtherDialog.ShareMenuItem forward = new ShareOtherDialog.ShareMenuItem();
        forward.titleResId = R.string.longclick_menu_relay;
        forward.iconResId = R.drawable.chat_msg_long_click_forward;
        forward.clickListener = v -> {
            if (listener != null) {
                listener.onSelectionAction("forward", text);
            }
        };
        items.add(forward);
        return items;
    }
}
