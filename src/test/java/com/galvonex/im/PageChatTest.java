package com.galvonex.im;

import static com.galvonex.im.MessageTabTest.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.webkit.WebView;

import com.HBIS.yzj.AppCenterStart;
import com.HBIS.yzj.AppStart;
import com.galvonex.im.chat.ui.ChatActivity;
import com.galvonex.newappcenter.dao.AppCenterDaoHelper;
import com.galvonex.web.JsBridgeTest;
import com.galvonex.web.ui.WebActivity;
import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import appcenter.AppCenterLauncher;
import appserver.AppServer;

/**
 * A light app page's chat call opens the chat (of a group, or of a colleague named by openId) with the page's draft in
 * its input; its mergeMsgRecord merges messages
 * of the chat into one record sent back to it, and the page hears once the merge is made, or that it failed.
 */
@RunWith(RobolectricTestRunner.class)
public class PageChatTest {

    @Test
    public void aPagesChatOpensWithItsDraftAndItsMergeSendsARecord() throws Exception {
        String seed = MessageTabTest.SEED.substring(0, MessageTabTest.SEED.length() - 1)
                + ",\"apps\":[{\"appId\":\"5004\",\"appName\":\"Lamps\",\"appType\":2,\"categoryId\":1,"
                + "\"categoryName\":\"Office\",\"gseq\":1,\"seq\":1,\"webUrl\":\"/web/page?id=lamps\"}],"
                + "\"webPages\":[{\"id\":\"lamps\",\"title\":\"Lamps\",\"html\":\"<html>Lamps</html>\"}]}";
        seed = seed.replace("{\"id\":\"u2\",", "{\"id\":\"u2\",\"personId\":\"u2\",\"oid\":\"o-bob\",");
        HomeMainFragmentActivity home = AppStart.signIn(seed, "13800000001", "secret-1");
        assertTrue(AppStart.waitFor(() -> withText(home.getWindow().getDecorView(), "Project team") != null
                && AppCenterDaoHelper.getAppById("5004") != null));
        AppCenterLauncher.INSTANCE.openApp(home, AppCenterDaoHelper.getAppById("5004"));
        WebActivity page = Robolectric.buildActivity(WebActivity.class, AppStart.nextStarted(home, WebActivity.class))
                .setup().get();
        WebView[] web = {null};
        AppStart.waitFor(() -> (web[0] = AppCenterStart.webView(page.getWindow().getDecorView())) != null
                && shadowOf(web[0]).getLastLoadedUrl() != null);
        JsBridgeTest.call(web[0], "xuntong:chat:c1:" + Uri.encode("{\"groupId\":\"g1\",\"draft\":\"Lamp 7 needs a bulb\"}"));
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, AppStart.nextStarted(page, ChatActivity.class))
                .setup().get();
        assertEquals("Lamp 7 needs a bulb", chat.inputEditText.getText().toString());

        // a colleague's chat by openId, opened with the draft
        JsBridgeTest.call(web[0], "xuntong:chat:c3:" + Uri.encode("{\"openId\":\"o-bob\",\"draft\":\"Bulb fitted\"}"));
        ChatActivity bob = Robolectric.buildActivity(ChatActivity.class, AppStart.nextStarted(page, ChatActivity.class))
                .setup().get();
        assertEquals("Bulb fitted", bob.inputEditText.getText().toString());
        assertEquals("true", JsBridgeTest.answer(web[0], "c3").getString("success"));

        // a chat the user is not in: the page hears the failure
        JsBridgeTest.call(web[0], "xuntong:mergeMsgRecord:c4:"
                + Uri.encode("{\"groupId\":\"g9\",\"msgIds\":[\"m1\"],\"title\":\"Lamp review\"}"));
        assertEquals("false", JsBridgeTest.answer(web[0], "c4").getString("success"));

        AppServer server = AppServer.start(null);
        int before = ChatTest.messagesOf(server, "g1");
        JsBridgeTest.call(web[0], "xuntong:mergeMsgRecord:c2:"
                + Uri.encode("{\"groupId\":\"g1\",\"msgIds\":[\"m1\",\"m2\"],\"title\":\"Lamp review\"}"));
        assertEquals("true", JsBridgeTest.answer(web[0], "c2").getString("success"));
        assertEquals("[\"m1\",\"m2\"]", server.store().table("merges").getJSONObject(0).getJSONArray("msgIds").toString());
        assertTrue(AppStart.waitFor(() -> ChatTest.messagesOf(server, "g1") == before + 1));
        JSONArray all = server.store().table("messages");
        String record = all.getJSONObject(all.length() - 1).toString();
        assertTrue(record, record.contains("Lamp review")); // the record is titled with the page's title
    }
}
