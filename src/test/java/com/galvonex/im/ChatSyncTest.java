package com.galvonex.im;

import static com.galvonex.im.ChatTest.messagesOf;
import static com.galvonex.im.ChatTest.openChat;
import static com.galvonex.im.MessageTabTest.withText;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.HBIS.yzj.AppStart;
import com.HBIS.yzj.R;
import com.galvonex.im.chat.ui.ChatActivity;
import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import appserver.AppServer;

/**
 * Chat, incoming messages: a colleague's message that reached the server just before the user's own shows in the
 * open chat once the chat list syncs after the user's send.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatSyncTest {

    @Test
    public void aColleaguesMessageThatReachedTheServerBeforeTheUsersOwnShows() throws Exception {
        HomeMainFragmentActivity home = AppStart.signIn(MessageTabTest.SEED, "13800000001", "secret-1");
        AppServer server = AppServer.start(null);
        ChatActivity chat = openChat(home, "Project team");
        View screen = chat.getWindow().getDecorView();
        assertTrue(AppStart.waitFor(() -> AppStart.texts(screen).contains("Room 4")));
        // Cai's message reaches the server just before the user's own; the chat's sync after the user's send brings it
        server.store().table("messages").put(new JSONObject().put("msgId", "m7").put("groupId", "g1").put("fromUserId", "u3")
                .put("nickname", "Cai Xu").put("sendTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date()))
                .put("msgType", 2).put("content", "Room 5 now"));
        chat.inputEditText.setText("On my way");
        withText(screen, chat.getString(R.string.send)).performClick();
        assertTrue(AppStart.waitFor(() -> messagesOf(server, "g1") == 4));
        String[] shown = {""};
        assertTrue(shown[0], AppStart.waitFor(() -> (shown[0] = AppStart.texts(screen)).contains("On my way")
                && shown[0].contains("Room 5 now")));
    }
}
