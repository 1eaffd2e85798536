package com.galvonex.im;

import static com.galvonex.im.MessageTabTest.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.HBIS.yzj.AppStart;
import com.HBIS.yzj.R;
import com.galvonex.im.chat.ui.ChatActivity;
import com.galvonex.ui.activity.NetworkDiagnosisActivity;
import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import appserver.AppServer;

/**
 * The chat's typed dev commands: "//traceroute" sent from a chat opens the network diagnosis of the
 * app's server instead of going out as a message; "//devSupport?dev=reqUploadLog" sends the chat the
 * request for the members' logs (a message that carries the dev-support request).
 */
@RunWith(RobolectricTestRunner.class)
public class ChatDevCommandsTest {

    /** Signs in, opens the chat "Project team" (g1) and sends the text typed; returns the chat. */
    static ChatActivity typeInChat(String text) throws Exception {
        HomeMainFragmentActivity home = AppStart.signIn(MessageTabTest.SEED, "13800000001", "secret-1");
        ChatActivity chat = ChatTest.openChat(home, "Project team");
        chat.inputEditText.setText(text);
        withText(chat.getWindow().getDecorView(), chat.getString(R.string.send)).performClick();
        return chat;
    }

    /** The message the server holds with the content, or null. */
    static JSONObject sentWith(AppServer server, String content) {
        JSONArray all = server.store().table("messages");
        for (int i = 0; i < all.length(); i++) {
            if (content.equals(all.optJSONObject(i).optString("content"))) {
                return all.optJSONObject(i);
            }
        }
        return null;
    }

    @Test
    public void tracerouteTypedInAChatDiagnosesTheServer() throws Exception {
        ChatActivity chat = typeInChat("//traceroute");
        AppServer server = AppServer.start(null);

        NetworkDiagnosisActivity page = Robolectric.buildActivity(NetworkDiagnosisActivity.class,
                AppStart.nextStarted(chat, NetworkDiagnosisActivity.class)).setup().get();
        TextView result = page.findViewById(R.id.tv_diagnosis);
        assertTrue(AppStart.waitFor(() -> result.getText().toString().contains("【完成】")));
        int port = java.net.URI.create(server.url()).getPort();
        assertTrue(result.getText().toString(), result.getText().toString().contains("【连接】127.0.0.1:" + port + " "));
        assertEquals("", chat.inputEditText.getText().toString());
        assertEquals(null, sentWith(server, "//traceroute")); // the command was not sent
    }

    @Test
    public void devSupportTypedInAChatSendsTheLogRequest() throws Exception {
        ChatActivity chat = typeInChat("//devSupport?dev=reqUploadLog");
        AppServer server = AppServer.start(null);
        JSONObject[] sent = {null};
        assertTrue(AppStart.waitFor(() -> (sent[0] = sentWith(server, chat.getString(R.string.im_msg_dev_upload_send))) != null));
        assertEquals("g1", sent[0].getString("groupId"));
        JSONObject param = new JSONObject(String.valueOf(sent[0].get("param")));
        assertEquals("uploadLog", param.getJSONObject("gardavexDevSupport").getJSONObject("req").getString("type"));
    }
}
