package com.galvonex.im;

import static com.galvonex.im.MessageTabTest.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.HBIS.yzj.AppStart;
import com.HBIS.yzj.R;
import com.galvonex.im.chat.ui.ChatActivity;
import com.melvenix.android.dailog.DrawWordPopupWindow;
import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import appserver.AppServer;

/**
 * Job 3, message actions: a long press on a message opens its menu (MessageMenuHelper); copy puts
 * the text on the clipboard (a selected part of it, through the draw-word popup), pin pins it on the server, mark keeps it to handle later there, reply sends an answer naming it, forward
 * opens the chat picker with it, an own message can be withdrawn (the sender's chat then shows it as
 * withdrawn), and delete takes a message out of the chat after asking.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageActionsTest {

    /** Long-presses the message showing the text and taps the menu entry. */
    static void menu(ChatActivity chat, String text, int entry) throws Exception {
        View screen = chat.getWindow().getDecorView();
        assertTrue(AppStart.texts(screen), AppStart.waitFor(() -> withText(screen, text) != null));
        View view = withText(screen, text);
        while (!view.performLongClick()) {
            view = (View) view.getParent();
        }
        PopupWindow popup = shadowOf(chat.getApplication()).getLatestPopupWindow();
        View item = withText(popup.getContentView(), chat.getString(entry));
        assertNotNull(AppStart.texts(popup.getContentView()), item);
        item.performClick();
    }

    @Test
    public void longPressMenuCopiesPinsRepliesForwardsWithdrawsAndDeletes() throws Exception {
        HomeMainFragmentActivity home = AppStart.signIn(MessageTabTest.SEED, "13800000001", "secret-1");
        AppServer server = AppServer.start(null);
        ChatActivity chat = ChatTest.openChat(home, "Project team");
        View screen = chat.getWindow().getDecorView();

        menu(chat, "Kick-off at nine", R.string.longclick_menu_copy);
        ClipboardManager clipboard = (ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Kick-off at nine", clipboard.getText().toString());

        // a part of the text selected (the selection's handles dragged) shows the draw-word popup
        chat.chatPresenter.inputHelper.select((TextView) withText(screen, "Kick-off at nine"), 0, 8);
        PopupWindow words = shadowOf(chat.getApplication()).getLatestPopupWindow();
        assertTrue(words instanceof DrawWordPopupWindow);
        MessageTapsTest.tap(words.getContentView(), chat.getString(R.string.longclick_menu_copy));
        assertEquals("Kick-off", clipboard.getText().toString());

        menu(chat, "Kick-off at nine", R.string.im_pin_msg_menu_add);
        assertTrue(AppStart.waitFor(() -> server.store().find("pins", "msgId", "m1") != null));

        menu(chat, "Kick-off at nine", R.string.longclick_menu_mark);
        assertTrue(AppStart.waitFor(() -> server.store().find("laterMarks", "msgId", "m1") != null));

        menu(chat, "Kick-off at nine", R.string.longclick_menu_reply);
        chat.inputEditText.setText("Nine works");
        withText(screen, chat.getString(R.string.send)).performClick();
        JSONObject[] reply = {null};
        assertTrue(AppStart.waitFor(() -> (reply[0] = server.store().find("messages", "content", "Nine works")) != null));
        assertEquals("m1", new JSONObject(reply[0].get("param").toString()).getString("replyMsgId"));

        menu(chat, "Room 4", R.string.longclick_menu_relay);
        Intent forward = AppStart.nextStarted(chat, null);
        assertTrue(forward.getComponent().getClassName(), forward.getComponent().getClassName().endsWith("ForwardingSelectActivity"));

        menu(chat, "Nine works", R.string.longclick_menu_withdraw);
        JSONObject[] withdraw = {null};
        assertTrue(AppStart.waitFor(() -> (withdraw[0] = server.store().find("messages", "msgType", 9)) != null));
        assertEquals(reply[0].getString("msgId"), new JSONObject(withdraw[0].get("param").toString()).getString("withdrawMsgId"));
        String withdrawn = chat.getString(R.string.message_has_been_withdrawn);
        assertTrue(AppStart.texts(screen), AppStart.waitFor(() -> withText(screen, "Nine works") == null
                && withText(screen, withdrawn) != null));

        // the chat's fetch after the withdraw settles first: a fetch still under way would bring the deleted message back
        int[] ticks = {0};
        AppStart.waitFor(() -> ++ticks[0] > 80);
        menu(chat, "Room 4", R.string.longclick_menu_delete);
        Dialog confirm = ShadowDialog.getLatestDialog();
        withText(confirm.getWindow().getDecorView(), chat.getString(R.string.sure)).performClick();
        assertTrue(AppStart.texts(screen), AppStart.waitFor(() -> withText(screen, "Room 4") == null));
    }
}
