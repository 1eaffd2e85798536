/*
 * Turns on message editing through the company cloud parameter msgEdit, sends a text, edits it
 * through the message menu's Edit in the full-screen editor, and checks the result in three
 * places: the server's stored message, the open chat, and the chat opened again.
 */
package com.galvonex.im;

import static com.galvonex.im.MessageTabTest.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.HBIS.yzj.AppStart;
import com.HBIS.yzj.R;
import com.galvonex.im.chat.ui.ChatActivity;
import com.galvonex.ui.activity.FullScreenInputActivity;
import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.prefs.TeamConfig;
import appserver.AppServer;

/**
 * The message menu's Edit, which the company turns on among its cloud parameters (msgEdit): a text just sent is
 * edited in the full-screen editor; the server keeps the edit, the chat shows the new text, and so does the chat
 * opened again.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageEditTest {

    @Test
    public void anOwnTextEditedShowsTheNewText() throws Exception {
        // Dropping only the seed's final "}" leaves the root object open, so mcloudParams becomes
        // a new top-level key, set for eid 100, Ann's company, with value 1.
        String seed = MessageTabTest.SEED.substring(0, MessageTabTest.SEED.length() - 1)
                + ",\"mcloudParams\":[{\"eid\":\"100\",\"paramName\":\"msgEdit\",\"paramValue\":1}]}";
        HomeMainFragmentActivity home = AppStart.signIn(seed, "13800000001", "secret-1");
        AppServer server = AppServer.start(null);
        // The chat is opened only after TeamConfig reports editing as on.
        assertTrue(AppStart.waitFor(TeamConfig::isMsgEdit));
        ChatActivity chat = ChatTest.openChat(home, "Project team");
        View screen = chat.getWindow().getDecorView();
        chat.inputEditText.setText("Meet at ten");
        withText(screen, chat.getString(R.string.send)).performClick();
        JSONObject[] sent = {null};
        // Keeps the server's row for the sent message so its extFields can be read after the edit.
        assertTrue(AppStart.waitFor(() -> (sent[0] = server.store().find("messages", "content", "Meet at ten")) != null));
        // Ann's own message shows "unread" just before its text, so this waits until the sent
        // message is listed in the chat.
        assertTrue(AppStart.texts(screen), AppStart.waitFor(() -> AppStart.texts(screen).contains("unread\nMeet at ten\n")));

        MessageActionsTest.menu(chat, "Meet at ten", R.string.longclick_menu_edit);
        FullScreenInputActivity editor = Robolectric.buildActivity(FullScreenInputActivity.class,
                AppStart.nextStarted(chat, FullScreenInputActivity.class)).setup().get();
        // Assumes the editor's content root is a LinearLayout whose first child is the input
        // field.
        LinearLayout root = (LinearLayout) ((android.view.ViewGroup) editor.findViewById(android.R.id.content)).getChildAt(0);
        EditText input = (EditText) root.getChildAt(0);
        // The editor has to open already filled with the message's current text.
        assertEquals("Meet at ten", input.getText().toString());
        input.setText("Meet at eleven");
        AppStart.tapWhereShown(editor.getWindow().getDecorView(), editor.getString(R.string.sure));
        assertTrue(AppStart.waitFor(editor::isFinishing));
        // The edit is stored on the message as a JSON string under extFields.msgEdit, and the new
        // text sits in its "cont" field.
        assertEquals("Meet at eleven", new JSONObject(sent[0].getJSONObject("extFields").getString("msgEdit")).getString("cont"));
        // The chat shows the new text, then a space, then the edited marker string.
        String edited = "Meet at eleven " + chat.getString(R.string.im_msg_edited);
        assertTrue(AppStart.texts(screen), AppStart.waitFor(() -> withText(screen, edited) != null));

        // Opening the chat again checks that the edited text is loaded again, not only changed on
        // the screen that made the edit.
        View again = ChatTest.openChat(home, "Project team").getWindow().getDecorView();
        assertTrue(AppStart.texts(again), AppStart.waitFor(() -> withText(again, edited) != null));
    }
}
