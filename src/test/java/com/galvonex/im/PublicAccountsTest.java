package com.galvonex.im;

import static com.galvonex.im.MessageTabTest.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.HBIS.yzj.AppStart;
import com.HBIS.yzj.R;
import com.galvonex.im.chat.ui.ChatActivity;
import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import settings.AppSettings2;

/**
 * Job 9, public accounts: after sign-in the login's public-account sync brings the chat of the
 * account Ann follows into the message tab with its unread count (also on the tab's badge), the
 * main screen asks for her subscriptions once for the company (and keeps that it did), and the
 * chat opens as a public account's.
 */
@RunWith(RobolectricTestRunner.class)
public class PublicAccountsTest {

    static final String SEED = "{\"accounts\":[{\"userName\":\"13800000001\",\"phone\":\"13800000001\",\"password\":\"secret-1\","
            + "\"userId\":\"u1\",\"name\":\"Ann Lee\",\"eid\":\"100\",\"openId\":\"o-ann\"}],"
            + "\"persons\":[{\"id\":\"u1\",\"name\":\"Ann Lee\"},{\"id\":\"XT-hr\",\"name\":\"HR News\"}],"
            + "\"publicAccounts\":[{\"id\":\"XT-hr\",\"name\":\"HR News\",\"followerIds\":[\"u1\"]}],"
            + "\"groups\":[{\"groupId\":\"p1\",\"groupName\":\"HR News\",\"groupType\":3,\"status\":3,\"participantIds\":[\"u1\",\"XT-hr\"],"
            + "\"updateTime\":\"2024-05-02 09:00:01.000\"}],"
            + "\"messages\":[{\"msgId\":\"h1\",\"groupId\":\"p1\",\"fromUserId\":\"XT-hr\",\"nickname\":\"HR News\",\"sendTime\":\"2024-05-02 09:00:00.000\",\"msgType\":2,\"content\":\"Holiday plan\"},"
            + "{\"msgId\":\"h2\",\"groupId\":\"p1\",\"fromUserId\":\"XT-hr\",\"nickname\":\"HR News\",\"sendTime\":\"2024-05-02 09:00:01.000\",\"msgType\":2,\"content\":\"Canteen menu\"}]}";

    @Test
    public void followedPublicAccountListsWithUnreadAndOpens() throws Exception {
        HomeMainFragmentActivity home = AppStart.signIn(SEED, "13800000001", "secret-1");
        View screen = home.getWindow().getDecorView();
        String[] shown = {""};
        assertTrue(shown[0], AppStart.waitFor(() -> (shown[0] = AppStart.texts(screen)).contains("HR News\nCanteen menu\n2\n")));
        assertEquals("2", ((TextView) home.findViewById(R.id.shell_tab_badge)).getText().toString());
        assertTrue(AppStart.waitFor(() -> AppSettings2.getInstance().getLong("100", "last_subscribe_public_time") > 0));

        ((View) withText(screen, "HR News").getParent()).performClick();
        Intent chat = AppStart.nextStarted(home, ChatActivity.class);
        assertTrue(chat.getBooleanExtra("showMenu", false));
    }
}
