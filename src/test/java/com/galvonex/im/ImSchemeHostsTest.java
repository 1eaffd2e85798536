/*
 * Checks that scheme links in a chat message reach their handlers. SEED appends message m5 to
 * MessageTabTest.SEED; its text TEXT carries five link ranges, and tap clicks the single
 * ClickableSpan that covers a given offset. Each tap is followed by a check on the intent the chat
 * started, or by a wait for a server store row read through row. The test ends by changing the
 * server's group apps and waiting for ChatAppDataManager to drop the old app and list the new one.
 */
package com.galvonex.im;

import static com.galvonex.im.ChatSchemeTest.withContent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.HBIS.yzj.AppStart;
import com.galvonex.im.chat.ui.ChatActivity;
import com.galvonex.im.group.filter.setting.GroupClassifySettingActivity;
import com.galvonex.room.chatapp.ChatAppBean;
import com.galvonex.ui.activity.announcement.AnnouncementDetailActivity;
import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import appserver.AppServer;
import appserver.parts.ImHosts;

/**
 * Job 10, the IM scheme hosts not tested elsewhere: links in a chat message pin the chat to the top
 * (pinnedgroup), open its class setting (groupclassify) and an announcement (groupNotice), send a
 * text in the chat (sendMsg) and ask for a summary (summarize-im-messages); the server's extension
 * command groupAppUpdate makes the app fetch the changed group apps.
 */
@RunWith(RobolectricTestRunner.class)
public class ImSchemeHostsTest {

    /**
     * The five words start at offsets 0, 4, 10, 15 and 20 and have lengths 3, 5, 4, 4 and 3, which
     * the link entries and taps below use.
     */
    static final String TEXT = "pin class note send sum";

    /**
     * The last two characters cut from MessageTabTest.SEED must be the close of the messages array
     * and of the whole object. m5 is then added to that array, which is closed again before a
     * groupApps table and a final brace.
     */
    static final String SEED = MessageTabTest.SEED.substring(0, MessageTabTest.SEED.length() - 2)
            + ",{\"msgId\":\"m5\",\"groupId\":\"g1\",\"fromUserId\":\"u3\",\"nickname\":\"Cai Xu\",\"sendTime\":\"2024-05-01 10:00:03.000\","
            + "\"msgType\":2,\"content\":\"" + TEXT + "\",\"param\":{\"desc\":["
            + link(0, 3, "gardavex://pinnedgroup?state=1") + ","
            + link(4, 5, "gardavex://groupclassify?classifyid=3&classifyname=Projects&groupid=g1") + ","
            + link(10, 4, "gardavex://groupNotice?groupId=g1&noticeId=n7") + ","
            + link(15, 4, "gardavex://sendMsg?params=%7B%22content%22%3A%22Noted%22%7D") + ","
            + link(20, 3, "gardavex://summarize-im-messages?appId=a1&groupId=g1&startMsgId=m1") + "]}}],"
            + "\"groupApps\":[{\"appName\":\"Vote\",\"appUrl\":\"https://vote.example/\",\"groupType\":3}]}";

    /**
     * Builds one link entry of a message's desc list; the URL goes in unescaped, so it must hold
     * no double quote.
     */
    static String link(int start, int length, String url) {
        return "{\"type\":\"link\",\"start\":" + start + ",\"length\":" + length + ",\"data\":\"" + url + "\"}";
    }

    static void tap(TextView message, int start) {
        // getSpans over one character returns the spans that overlap it; exactly one link must
        // cover it, and its onClick is called directly, without a touch.
        ClickableSpan[] links = ((Spanned) message.getText()).getSpans(start, start + 1, ClickableSpan.class);
        assertEquals(1, links.length);
        links[0].onClick(message);
    }

    static JSONObject row(AppServer server, String table, String key, String value) {
        // The lookup runs while holding the store's lock, so it cannot run alongside other code
        // that synchronizes on the same store.
        synchronized (server.store()) {
            return server.store().find(table, key, value);
        }
    }

    static boolean hasApp(String name) {
        // Looks through the chat apps ChatAppDataManager holds under key 2; a null list counts as
        // not found.
        List<ChatAppBean> apps = ChatAppDataManager.INSTANCE.getChatApps(2).getValue();
        for (int i = 0; apps != null && i < apps.size(); i++) {
            if (name.equals(apps.get(i).getAppName())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void imLinksAndGroupAppUpdateReachTheirScreensAndActions() throws Exception {
        HomeMainFragmentActivity home = AppStart.signIn(SEED, "13800000001", "secret-1");
        AppServer server = AppServer.start(null);
        ChatActivity chat = ChatTest.openChat(home, "Project team");
        View screen = chat.getWindow().getDecorView();
        // The seeded message may arrive after the chat opens, so the test waits for it; the
        // screen's texts are the failure message.
        assertTrue(AppStart.texts(screen), AppStart.waitFor(() -> withContent(screen, TEXT) != null));
        TextView message = withContent(screen, TEXT);

        tap(message, 0);
        // The pinnedgroup link with state=1 must create g1's groupSwitches row with top set.
        assertTrue(AppStart.waitFor(() -> row(server, "groupSwitches", "groupId", "g1") != null));
        assertTrue(row(server, "groupSwitches", "groupId", "g1").optBoolean("top"));

        tap(message, 4);
        Intent classify = AppStart.nextStarted(chat, GroupClassifySettingActivity.class);
        // The groupclassify link must open GroupClassifySettingActivity for group g1.
        assertEquals("g1", classify.getStringExtra("groupId"));

        tap(message, 10);
        assertEquals("n7", AppStart.nextStarted(chat, AnnouncementDetailActivity.class).getStringExtra("noticeId"));

        tap(message, 15);
        // The sendMsg link's params carry the message to send; it must be stored as a message from
        // the signed-in user u1.
        assertTrue(AppStart.texts(screen), AppStart.waitFor(() -> row(server, "messages", "content", "Noted") != null));
        assertEquals("u1", row(server, "messages", "content", "Noted").optString("fromUserId"));

        tap(message, 20);
        assertTrue(AppStart.waitFor(() -> row(server, "summaryRequests", "groupId", "g1") != null));
        // The summary link must store a request for g1 that starts at message m1.
        assertEquals("m1", row(server, "summaryRequests", "groupId", "g1").optString("startMsgId"));

        assertTrue(AppStart.waitFor(() -> hasApp("Vote")));
        ImHosts.changeGroupApps(server.store(), new JSONArray("[{\"appName\":\"Solitaire\",\"groupType\":2}]"), 1000L);
        // After the server replaces g1's apps with Solitaire, the client must refetch and drop
        // Vote; both conditions are checked in one wait.
        assertTrue(AppStart.waitFor(() -> hasApp("Solitaire") && !hasApp("Vote")));
    }
}
