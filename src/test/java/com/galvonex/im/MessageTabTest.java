package com.galvonex.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.HBIS.yzj.AppStart;
import com.HBIS.yzj.R;
import com.galvonex.im.chat.ui.ChatActivity;
import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 1, message tab: after sign-in the MESSAGE tab lists the chats the IM server holds for the user,
 * each with its unread count, the tab's badge shows their sum, and tapping a chat opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageTabTest {

    /** Ann (u1) in a group with Bob and Cai, and in a one-to-one chat with Bob; three messages she has not read. */
    static final String SEED = "{\"accounts\":[{\"userName\":\"13800000001\",\"phone\":\"13800000001\",\"password\":\"secret-1\","
            + "\"userId\":\"u1\",\"name\":\"Ann Lee\",\"eid\":\"100\",\"openId\":\"o-ann\"}],"
            + "\"persons\":[{\"id\":\"u1\",\"name\":\"Ann Lee\"},{\"id\":\"u2\",\"name\":\"Bob Wu\"},{\"id\":\"u3\",\"name\":\"Cai Xu\"}],"
            + "\"groups\":[{\"groupId\":\"g1\",\"groupName\":\"Project team\",\"groupType\":2,\"status\":3,\"participantIds\":[\"u1\",\"u2\",\"u3\"],\"updateTime\":\"2024-05-01 10:00:01.000\"},"
            + "{\"groupId\":\"g2\",\"groupType\":1,\"status\":3,\"participantIds\":[\"u1\",\"u2\"],\"updateTime\":\"2024-05-01 11:00:00.000\"}],"
            + "\"messages\":[{\"msgId\":\"m1\",\"groupId\":\"g1\",\"fromUserId\":\"u2\",\"nickname\":\"Bob Wu\",\"sendTime\":\"2024-05-01 10:00:00.000\",\"msgType\":2,\"content\":\"Kick-off at nine\"},"
            + "{\"msgId\":\"m2\",\"groupId\":\"g1\",\"fromUserId\":\"u3\",\"nickname\":\"Cai Xu\",\"sendTime\":\"2024-05-01 10:00:01.000\",\"msgType\":2,\"content\":\"Room 4\"},"
            + "{\"msgId\":\"m3\",\"groupId\":\"g2\",\"fromUserId\":\"u2\",\"nickname\":\"Bob Wu\",\"sendTime\":\"2024-05-01 11:00:00.000\",\"msgType\":2,\"content\":\"Lunch?\"}]}";

    /** The shown view whose text is the given one. */
    static View withText(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void messageTabListsChatsWithUnreadCountsAndOpensOne() throws Exception {
        HomeMainFragmentActivity home = AppStart.signIn(SEED, "13800000001", "secret-1");
        View screen = home.getWindow().getDecorView();
        String[] shown = {""};
        boolean listed = AppStart.waitFor(() -> {
            shown[0] = AppStart.texts(screen);
            return shown[0].contains("Bob Wu\nLunch?\n1\n") && shown[0].contains("Project team\nRoom 4\n2\n");
        });
        assertTrue(shown[0], listed);
        assertTrue(shown[0].indexOf("Bob Wu\n") < shown[0].indexOf("Project team\n")); // newest first
        TextView badge = home.findViewById(R.id.shell_tab_badge);
        assertEquals("3", badge.getText().toString());

        ((View) withText(screen, "Project team").getParent()).performClick();
        Intent chat = AppStart.nextStarted(home, ChatActivity.class);
        assertEquals("g1", chat.getStringExtra("groupId"));
    }
}
