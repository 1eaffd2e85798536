/*
 * Signs in with a seed that adds one ongoing room to the shared chat seed, clicks that room's
 * title on the home screen once it shows, and checks that the meeting screen is launched and that
 * the server's store then lists the signed-in user as joined.
 */
package com.zennoria.meeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.HBIS.yzj.AppStart;
import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;
import com.zennoria.meeting.call.ui.MeetingActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import appserver.AppServer;

/**
 * The message tab's meeting banner lists the ongoing meetings the user is invited to (CallBannerTipDelegate, from
 * the meeting server's room list); tapping one joins it and opens its room.
 */
@RunWith(RobolectricTestRunner.class)
public class MeetingBannerTest {

    @Test
    public void bannerMeetingIsJoined() throws Exception {
        // Dropping the seed's last character, which must be its closing brace, lets a meetingRooms
        // array be added as one more top-level field before the brace is put back; u2 creates and
        // hosts the room, and u1 is its only invitee.
        String seed = CallMeetingFromChatTest.SEED.substring(0, CallMeetingFromChatTest.SEED.length() - 1)
                + ",\"meetingRooms\":[{\"roomId\":\"room-9\",\"title\":\"Weekly\",\"meetingType\":1,\"creatorUserId\":\"u2\","
                + "\"hostUserId\":\"u2\",\"inviteeUserIds\":[\"u1\"],\"sdk\":{\"providerRoomId\":\"channel-room-9\"},\"createTime\":0}]}";
        HomeMainFragmentActivity home = AppStart.signIn(seed, "13800000001", "secret-1");
        View screen = home.getWindow().getDecorView();
        // The title only shows once the room list has been fetched, so the test polls for it
        // before clicking.
        assertTrue(AppStart.waitFor(() -> CallMeetingFromChatTest.withText(screen, "Weekly") != null));
        CallMeetingFromChatTest.withText(screen, "Weekly").performClick();
        AppStart.nextStarted(home, MeetingActivity.class);

        JSONObject room = AppServer.start(null).store().find("meetingRooms", "roomId", "room-9");
        // The join is read back from the server's store: exactly u1, and no one else, has joined.
        assertEquals("[\"u1\"]", room.getJSONArray("joinedUserIds").toString());
    }
}
