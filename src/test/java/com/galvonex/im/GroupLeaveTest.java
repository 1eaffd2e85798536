package com.galvonex.im;

import static com.galvonex.im.MessageTabTest.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.HBIS.yzj.AppStart;
import com.HBIS.yzj.R;
import com.galvonex.im.chat.ui.ChatActivity;
import com.galvonex.im.group.setting.ui.GroupSettingActivity;
import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import appserver.AppServer;

/**
 * Leaving a group from its settings: a leave the server refuses (the user was already taken out of
 * the group) is told as a failure; once the user is back in the group, leaving takes them out on the
 * server and is told as done.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupLeaveTest {

    @Test
    public void leavingTellsWhetherTheServerTookTheUserOut() throws Exception {
        HomeMainFragmentActivity home = AppStart.signIn(MessageTabTest.SEED, "13800000001", "secret-1");
        ChatActivity chat = ChatTest.openChat(home, "Project team");
        withText(chat.getWindow().getDecorView(), chat.getString(R.string.ext_501)).performClick();
        GroupSettingActivity settings = Robolectric.buildActivity(GroupSettingActivity.class,
                AppStart.nextStarted(chat, GroupSettingActivity.class)).setup().get();
        JSONArray members = AppServer.start(null).store().find("groups", "groupId", "g1").getJSONArray("participantIds");

        members.remove(0); // u1, taken out by someone else
        leave(settings);
        assertTrue(AppStart.waitFor(() -> settings.getString(R.string.toast_66).equals(ShadowToast.getTextOfLatestToast())));

        members.put("u1");
        leave(settings);
        assertTrue(AppStart.waitFor(() -> settings.getString(R.string.ext_509).equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("[\"u2\",\"u3\"]", members.toString());
    }

    private static void leave(GroupSettingActivity settings) {
        settings.findViewById(R.id.logoutGroup).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.mydialog_btn_right).performClick();
    }
}
