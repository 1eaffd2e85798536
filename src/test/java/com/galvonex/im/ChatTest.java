package com.galvonex.im;

import static com.galvonex.im.MessageTabTest.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Instrumentation;
import android.view.View;
import android.widget.EditText;

import com.HBIS.yzj.AppStart;
import com.HBIS.yzj.R;
import com.galvonex.im.chat.ui.ChatActivity;
import com.melvenix.android.dao.XTMessageDataHelper;
import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import appserver.AppServer;
import imlink.LongLink;

/**
 * Job 2, chat: a chat opened from the message tab shows its messages; a typed text goes over the IM
 * long link to the server and shows as sent, at the end of the chat, scrolled to; what another member
 * sends arrives and shows; a blank text is not sent; a text typed and left unsent is in the input when the chat opens
 * again.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    static ChatActivity openChat(HomeMainFragmentActivity home, String name) throws Exception {
        View screen = home.getWindow().getDecorView();
        assertTrue(AppStart.waitFor(() -> withText(screen, name) != null));
        ((View) withText(screen, name).getParent()).performClick();
        return Robolectric.buildActivity(ChatActivity.class, AppStart.nextStarted(home, ChatActivity.class)).setup().get();
    }

    static int messagesOf(AppServer server, String groupId) {
        JSONArray all = server.store().table("messages");
        int count = 0;
        for (int i = 0; i < all.length(); i++) {
            count += groupId.equals(all.optJSONObject(i).optString("groupId")) ? 1 : 0;
        }
        return count;
    }

    @Test
    public void chatShowsSendsAndReceivesMessages() throws Exception {
        // a chat longer than the screen: what is sent shows only once the list is scrolled to its end
        HomeMainFragmentActivity home = AppStart.signIn(TopicRepliesTest.SEED, "13800000001", "secret-1");
        AppServer server = AppServer.start(null);
        ChatActivity chat = openChat(home, "Project team");
        View screen = chat.getWindow().getDecorView();
        String[] shown = {""};
        assertTrue(shown[0], AppStart.waitFor(() -> (shown[0] = AppStart.texts(screen)).contains("Kick-off at nine")
                && shown[0].contains("Room 4")));

        EditText input = chat.inputEditText;
        input.setText("   ");
        View send = withText(screen, chat.getString(R.string.send));
        send.performClick();
        input.setText("Hello team");
        send.performClick();
        assertTrue(AppStart.waitFor(() -> messagesOf(server, "g1") == 4));
        JSONObject sent = server.store().table("messages").getJSONObject(4);
        assertEquals("Hello team", sent.getString("content"));
        assertEquals("u1", sent.getString("fromUserId"));
        // sent: the server's answer replaces the sending state with the count of members yet to read it
        assertTrue(shown[0], AppStart.waitFor(() -> (shown[0] = AppStart.texts(screen)).contains("\n2 unread\nHello team\n")));

        // Bob answers from his own device
        LongLink bob = colleague(server, "u2");
        bob.send("/xuntong/ecLite/convers/send.action",
                new JSONObject().put("groupId", "g1").put("msgType", 2).put("content", "See you there").toString());
        assertTrue(shown[0], AppStart.waitFor(() -> (shown[0] = AppStart.texts(screen)).contains("Bob Wu\nSee you there\n")));
        bob.close();
        assertEquals(5, messagesOf(server, "g1")); // the blank text was never sent
    }

    /** A colleague's own device: the user's long link to the server stand-in, connected. */
    static LongLink colleague(AppServer server, String userId) throws Exception {
        LongLink link = new LongLink(server.url(), userId, null, new LongLink.Listener() {
            @Override
            public void onPush(String cmd, String body) {
            }

            @Override
            public void onConnectChanged(boolean connected) {
            }
        });
        link.connect();
        assertTrue(AppStart.waitFor(link::isConnected));
        return link;
    }

    @Test
    public void aTextLeftUnsentIsInTheInputWhenTheChatOpensAgain() throws Exception {
        HomeMainFragmentActivity home = AppStart.signIn(MessageTabTest.SEED, "13800000001", "secret-1");
        ChatActivity chat = openChat(home, "Project team");
        chat.inputEditText.setText("Half a thought");
        chat.onBackPressed();
        new Instrumentation().callActivityOnPause(chat);
        assertTrue(AppStart.waitFor(() -> "Half a thought".equals(XTMessageDataHelper.getDraftContent(home, "g1", null))));
        assertEquals("Half a thought", openChat(home, "Project team").inputEditText.getText().toString());
    }
}
