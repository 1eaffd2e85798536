package com.zennoria.meeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import com.HBIS.yzj.AppStart;
import com.dornemex.eas.eclite.model.Group;
import com.galvonex.delegate.DelegateHelper;
import com.galvonex.delegate.IChatSchemeDelegate;
import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;
import com.zennoria.meeting.call.CallDialogFragment;
import com.zennoria.meeting.call.ui.MeetingActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import appserver.AppServer;

/**
 * A group chat's "callmeetingapp" link without a type shows the meeting-type picker; picking the video meeting
 * creates a video room for the group's members and opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class CallMeetingFromChatTest {

    @Test
    public void pickedTypeIsCreatedForTheGroup() throws Exception {
        HomeMainFragmentActivity home = AppStart.signIn(CreateVoiceMeetingTest.SEED, "13800000001", "secret-1");
        Group group = new Group();
        group.groupId = "g1";
        group.groupName = "Design";
        group.paticipantIds = Arrays.asList("u2", "u3");

        assertTrue(DelegateHelper.INSTANCE.parseChatScheme(home, Uri.parse("gardavex://callmeetingapp"),
                new IChatSchemeDelegate.GroupChatParams(group, null, null, null)));
        AppStart.waitFor(() -> home.getSupportFragmentManager().findFragmentByTag(CallDialogFragment.TAG) != null);
        CallDialogFragment picker = (CallDialogFragment) home.getSupportFragmentManager().findFragmentByTag(CallDialogFragment.TAG);
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) picker.getDialog();
        dialog.getListView().performItemClick(null, 1, 1);
        AppStart.nextStarted(home, MeetingActivity.class);

        JSONObject room = AppServer.start(null).store().find("meetingRooms", "meetingType", 1);
        assertEquals("u1", room.getString("creatorUserId"));
        assertEquals("[\"u2\",\"u3\"]", room.getJSONArray("inviteeUserIds").toString());
    }
}
