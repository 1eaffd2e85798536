package com.galvonex.im;

import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.HBIS.yzj.AppStart;
import com.HBIS.yzj.R;
import com.galvonex.im.chat.ui.ChatActivity;
import com.galvonex.imsdk.mars.remote.MarsServiceProxy;
import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import appserver.AppServer;
import imlink.LongLink;

/** The "N unread" under an own message of a group chat follows its readers while the chat is open. */
@RunWith(RobolectricTestRunner.class)
public class UnreadCountsTest {

    @Test
    public void readersLowerTheCountWhenTheNextMessageComes() throws Exception {
        String seed = MessageTabTest.SEED.replace("\"messages\":[", "\"messages\":[{\"msgId\":\"m0\",\"groupId\":\"g1\",\"fromUserId\":\"u1\","
                + "\"nickname\":\"Ann Lee\",\"sendTime\":\"2024-05-01 09:59:00.000\",\"msgType\":2,\"content\":\"Agenda is up\"},");
        HomeMainFragmentActivity home = AppStart.signIn(seed, "13800000001", "secret-1");
        AppServer server = AppServer.start(null);
        ChatActivity chat = ChatTest.openChat(home, "Project team");
        View screen = chat.getWindow().getDecorView();
        String[] shown = {""};
        assertTrue(shown[0], AppStart.waitFor(() -> (shown[0] = AppStart.texts(screen)).contains("\n2 unread\nAgenda is up\n")));

        assertTrue(AppStart.waitFor(() -> MarsServiceProxy.getInstance().isConnected()));
        // Bob reads it, then Cai writes (which reads it too): the chat fetches Cai's message and asks for its own messages' counts
        LongLink bob = ChatTest.colleague(server, "u2");
        bob.send("/xuntong/ecLite/convers/v2/readMsg.action", new JSONObject().put("groupId", "g1").put("msgId", "m0").toString());
        bob.close();
        LongLink cai = ChatTest.colleague(server, "u3");
        cai.send("/xuntong/ecLite/convers/send.action",
                new JSONObject().put("groupId", "g1").put("msgType", 2).put("content", "Fine").toString());
        RecyclerView list = chat.findViewById(R.id.recyclerView);
        assertTrue(shown[0], AppStart.waitFor(() -> {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return (shown[0] = AppStart.texts(screen)).contains("Cai Xu\nFine\n");
        }));
        list.scrollToPosition(0);
        assertTrue(shown[0], AppStart.waitFor(() -> (shown[0] = AppStart.texts(screen)).contains("\nAll read\nAgenda is up\n")));
        cai.close();
    }
}
