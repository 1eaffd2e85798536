package com.galvonex.im;

import static com.galvonex.im.MessageTabTest.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.HBIS.yzj.AppStart;
import com.HBIS.yzj.R;
import com.galvonex.im.chat.ui.ChatActivity;
import com.galvonex.ui.activity.SubjectRepliesActivity;
import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import appserver.AppServer;

/**
 * Job 4, topic replies: a message with replies shows their count in the chat; tapping it opens the
 * topic with the message, the server's count and its replies, and a reply written there goes to the
 * server under the topic.
 */
@RunWith(RobolectricTestRunner.class)
public class TopicRepliesTest {

    /** The message tab's seed, with Cai's reply to Bob's "Kick-off at nine". */
    static final String SEED = MessageTabTest.SEED.substring(0, MessageTabTest.SEED.length() - 2)
            + ",{\"msgId\":\"m4\",\"groupId\":\"g1\",\"fromUserId\":\"u3\",\"nickname\":\"Cai Xu\",\"sendTime\":\"2024-05-01 10:00:02.000\","
            + "\"msgType\":2,\"content\":\"Nine is early\",\"param\":{\"replyMsgId\":\"m1\",\"replyRootMsgId\":\"m1\"}}]}";

    @Test
    public void repliesOfAMessageShowAndTakeANewReply() throws Exception {
        // and Bob's own reply to it
        HomeMainFragmentActivity home = AppStart.signIn(SEED.substring(0, SEED.length() - 2) + ",{\"msgId\":\"m6\",\"groupId\":\"g1\","
                + "\"fromUserId\":\"u2\",\"nickname\":\"Bob Wu\",\"sendTime\":\"2024-05-01 10:00:04.000\",\"msgType\":2,"
                + "\"content\":\"Or ten\",\"param\":{\"replyMsgId\":\"m1\",\"replyRootMsgId\":\"m1\"}}]}", "13800000001", "secret-1");
        ChatActivity chat = ChatTest.openChat(home, "Project team");
        View chatScreen = chat.getWindow().getDecorView();
        String count = chat.getString(R.string.im_msg_reply_count, 2);
        assertTrue(AppStart.waitFor(() -> AppStart.texts(chatScreen).contains("Or ten")));
        ((RecyclerView) chat.findViewById(R.id.recyclerView)).scrollToPosition(0);
        assertTrue(AppStart.texts(chatScreen), AppStart.waitFor(() -> withText(chatScreen, count) != null));
        withText(chatScreen, count).performClick();
        SubjectRepliesActivity topic = Robolectric.buildActivity(SubjectRepliesActivity.class,
                AppStart.nextStarted(chat, SubjectRepliesActivity.class)).setup().get();
        View screen = topic.getWindow().getDecorView();
        String[] shown = {""};
        String replies = topic.getString(R.string.msg_reply_count_2, 2);
        assertTrue(shown[0], AppStart.waitFor(() -> (shown[0] = AppStart.texts(screen)).contains("Kick-off at nine")
                && shown[0].contains(replies + "\n") && shown[0].contains("Nine is early")));
        RecyclerView list = topic.findViewById(R.id.recycler_view);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        assertTrue(shown[0], AppStart.waitFor(() -> (shown[0] = AppStart.texts(screen)).contains("Or ten")));

        ((EditText) topic.findViewById(R.id.chat_bottom_edit_input)).setText("Half past then");
        topic.findViewById(R.id.chat_bottom_btn_send).performClick();
        AppServer server = AppServer.start(null);
        JSONObject[] reply = {null};
        assertTrue(AppStart.waitFor(() -> (reply[0] = server.store().find("messages", "content", "Half past then")) != null));
        assertEquals("u1", reply[0].getString("fromUserId"));
        Object param = reply[0].get("param");
        assertEquals("m1", (param instanceof JSONObject ? (JSONObject) param : new JSONObject(param.toString())).getString("replyRootMsgId"));
    }
}
