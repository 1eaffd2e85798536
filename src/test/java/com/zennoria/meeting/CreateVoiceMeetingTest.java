package com.zennoria.meeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.HBIS.yzj.AppStart;
import com.galvonex.delegate.DelegateHelper;
import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;
import com.zennoria.meeting.call.ui.MeetingActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import appserver.AppServer;

/**
 * A "createvoicemeeting" link (gardavex://createvoicemeeting?userIds=...) opened in the signed-in app creates an
 * audio call room on the meeting server for the invitee, with the signed-in user as its creator, and opens the room screen.
 */
@RunWith(RobolectricTestRunner.class)
public class CreateVoiceMeetingTest {

    /** The signed-in account (u1) of the meeting tests. */
    static final String SEED = "{\"accounts\":[{\"userName\":\"13800000001\",\"phone\":\"13800000001\","
            + "\"password\":\"secret-1\",\"userId\":\"u1\",\"name\":\"Ann Lee\",\"eid\":\"100\",\"openId\":\"o-ann\"}]}";

    @Test
    public void voiceMeetingLinkCreatesRoomAndOpensIt() throws Exception {
        HomeMainFragmentActivity home = AppStart.signIn(SEED, "13800000001", "secret-1");

        assertTrue(DelegateHelper.INSTANCE.parseNormalScheme(home, Uri.parse("gardavex://createvoicemeeting?userIds=u2")));
        Intent opened = AppStart.nextStarted(home, MeetingActivity.class);

        assertEquals(MeetingActivity.class.getName(), opened.getComponent().getClassName());
        JSONObject room = AppServer.start(null).store().find("meetingRooms", "meetingType", 3);
        assertEquals("u2", room.getJSONArray("inviteeUserIds").getString(0));
        assertEquals("u1", room.getString("creatorUserId"));
    }
}
