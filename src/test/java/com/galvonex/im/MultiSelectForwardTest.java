package com.galvonex.im;

import static com.galvonex.im.MessageTabTest.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.HBIS.yzj.AppStart;
import com.HBIS.yzj.R;
import com.dornemex.eas.eclite.model.RecMessageItem;
import com.galvonex.im.chat.ui.ChatActivity;
import com.galvonex.im.forward.activity.ForwardingSelectActivity;
import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import appserver.AppServer;

/**
 * Job 4, multi-select: the message menu's "more" selects messages; a tap on another adds it; forward opens
 * the picker, which lists the user's chats, and the chosen chat gets the selected messages through the IM
 * server; delete removes the selected ones from the chat.
 */
@RunWith(RobolectricTestRunner.class)
public class MultiSelectForwardTest {

    static void tapMessage(View screen, String text) {
        View row = withText(screen, text);
        while (!(row.getTag() instanceof RecMessageItem && row.hasOnClickListeners())) {
            row = (View) row.getParent();
        }
        row.performClick();
    }

    static void tapButton(View screen, String text) {
        View button = withText(screen, text);
        while (!button.performClick()) {
            button = (View) button.getParent();
        }
    }

    @Test
    public void selectedMessagesAreForwardedToAnotherChatAndDeleted() throws Exception {
        HomeMainFragmentActivity home = AppStart.signIn(MessageTabTest.SEED, "13800000001", "secret-1");
        AppServer server = AppServer.start(null);
        ChatActivity chat = ChatTest.openChat(home, "Project team");
        View screen = chat.getWindow().getDecorView();

        MessageActionsTest.menu(chat, "Kick-off at nine", R.string.longclick_menu_more);
        tapMessage(screen, "Room 4");
        assertEquals(2, chat.chatPresenter.getSelectedMessages().size());
        tapButton(screen, chat.getString(R.string.longclick_menu_relay));
        ForwardingSelectActivity picker = Robolectric.buildActivity(ForwardingSelectActivity.class,
                AppStart.nextStarted(chat, ForwardingSelectActivity.class)).setup().get();
        View chats = picker.getWindow().getDecorView();
        String[] shown = {""};
        assertTrue(shown[0], AppStart.waitFor(() -> (shown[0] = AppStart.texts(chats)).contains("Bob Wu")
                && shown[0].contains("Project team")));
        tapButton(chats, "Bob Wu");
        assertTrue(AppStart.waitFor(() -> ChatTest.messagesOf(server, "g2") == 3));
        JSONArray all = server.store().table("messages");
        StringBuilder forwarded = new StringBuilder();
        for (int i = 0; i < all.length(); i++) {
            if ("g2".equals(all.getJSONObject(i).getString("groupId"))) {
                forwarded.append(all.getJSONObject(i).getString("content")).append('\n');
            }
        }
        assertTrue(forwarded.toString(), forwarded.toString().contains("Kick-off at nine\n")
                && forwarded.toString().contains("Room 4\n"));
        assertTrue(picker.isFinishing());

        MessageActionsTest.menu(chat, "Kick-off at nine", R.string.longclick_menu_more);
        tapButton(screen, chat.getString(R.string.delete));
        assertTrue(AppStart.texts(screen), AppStart.waitFor(() -> withText(screen, "Kick-off at nine") == null));
        assertTrue(AppStart.texts(screen).contains("Room 4"));
    }
}
