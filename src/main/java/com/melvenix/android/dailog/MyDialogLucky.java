/*
 * Shows a grabbed red packet in a plain dialog with two text rows, the sender's name and the
 * message content. The static entry point builds a new dialog and fills it through showPacket,
 * which also opens it.
 */
package com.melvenix.android.dailog;

import android.app.Activity;
import android.app.Dialog;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.model.RecMessageItem;
import com.melvenix.android.domain.ExclusiveRedPacketPerson;
import com.melvenix.android.domain.RedPacket;

import java.util.List;

/**
 * The red packet as grabbed: whose it is and what it says.
 */
public class MyDialogLucky extends Dialog {
    private final TextView senderView;
    private final TextView contentView;

    public MyDialogLucky(Activity activity) {
        super(activity);
        // The layout is built in code: a vertical container holding the sender row above the
        // content row.
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        senderView = new TextView(activity);
        contentView = new TextView(activity);
        root.addView(senderView);
        root.addView(contentView);
        setContentView(root);
    }

    /** Opens a new dialog for the packet just grabbed. */
    public static void showMessageAction(Activity activity, String groupId, PersonDetail sender, RedPacket redPacket,
                                         RecMessageItem message, List<ExclusiveRedPacketPerson> persons, String p,
                                         int status, String sceneId) {
        // Each call creates its own dialog, so two calls open two dialogs.
        MyDialogLucky dialog = new MyDialogLucky(activity);
        dialog.showPacket(groupId, sender, redPacket, message, persons, p);
    }

    public void showPacket(String groupId, PersonDetail sender, RedPacket redPacket, RecMessageItem message,
                           List<ExclusiveRedPacketPerson> persons, String p) {
        // A null sender or message leaves that row empty rather than failing.
        senderView.setText(sender != null ? sender.name : null);
        contentView.setText(message != null ? message.content : null);
        // Opens the dialog only if it is not already showing, so calling showPacket again on an
        // open dialog just updates its text.
        if (!isShowing()) {
            show();
        }
    }
}
