package com.galvonex.im;

import static com.galvonex.im.MessageTabTest.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.HBIS.yzj.AppStart;
import com.HBIS.yzj.R;
import com.galvonex.chatfile.ui.GroupFileMainActivity;
import com.galvonex.im.chat.ui.ChatActivity;
import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import appserver.AppServer;

/**
 * Job 2, the chat's extension area: the group's entries show above the input (a built-in one under its own
 * title, an app's under its name; other kinds are left out); the group files entry opens the group's files
 * and its use is told to the server.
 */
@RunWith(RobolectricTestRunner.class)
public class ExtAreaTest {

    /** Taps the chat's group files entry: the group files page that it opens. */
    static Intent openGroupFiles(ChatActivity chat) throws Exception {
        View screen = chat.getWindow().getDecorView();
        String files = chat.getString(R.string.group_file);
        assertTrue(AppStart.waitFor(() -> withText(screen, files) != null));
        View entry = withText(screen, files);
        while (!entry.performClick()) {
            entry = (View) entry.getParent();
        }
        return AppStart.nextStarted(chat, GroupFileMainActivity.class);
    }

    @Test
    public void extAreaShowsTheGroupFilesEntryAndOpensIt() throws Exception {
        JSONObject seed = new JSONObject(MessageTabTest.SEED);
        seed.getJSONArray("groups").getJSONObject(0).put("groupPlusArea", new JSONArray(
                "[{\"field\":\"groupFileMsg\",\"type\":0},{\"field\":\"poll\",\"type\":2,\"name\":\"Polls\"},"
                        + "{\"field\":\"app-9\",\"type\":1,\"name\":\"Vote records\"}]"));
        HomeMainFragmentActivity home = AppStart.signIn(seed.toString(), "13800000001", "secret-1");
        AppServer server = AppServer.start(null);
        ChatActivity chat = ChatTest.openChat(home, "Project team");
        View screen = chat.getWindow().getDecorView();
        String files = chat.getString(R.string.group_file);
        String[] shown = {""};
        assertTrue(shown[0], AppStart.waitFor(() -> (shown[0] = AppStart.texts(screen)).contains(files + "\nVote records\n")));
        assertFalse(shown[0], shown[0].contains("Polls"));

        Intent opened = openGroupFiles(chat);
        assertEquals("g1", opened.getStringExtra("groupId"));
        assertTrue(AppStart.waitFor(() -> server.store().find("groupPlusAreaUses", "field", "groupFileMsg") != null));
        assertEquals("u1", server.store().find("groupPlusAreaUses", "field", "groupFileMsg").getString("userId"));
    }
}
