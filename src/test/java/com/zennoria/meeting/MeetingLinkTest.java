package com.zennoria.meeting;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.Uri;

import com.HBIS.yzj.AppStart;
import com.melvenix.android.ui.activity.StartActivity;
import com.zennoria.meeting.call.request.MeetingCtoModel;
import com.zennoria.meeting.call.ui.MeetingActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import appserver.AppServer;
import appserver.parts.Meetings;

/**
 * A meeting link (host "meeting") opened from outside the app starts the app's StartActivity, which routes it to
 * /meeting/page/scheme: the signed-in user joins the room the link names on the meeting server and its room opens.
 */
@RunWith(RobolectricTestRunner.class)
public class MeetingLinkTest {

    @Test
    public void meetingLinkFromOutsideJoinsTheRoom() throws Exception {
        AppStart.signIn(CallMeetingFromChatTest.SEED, "13800000001", "secret-1");
        JSONObject meeting = Meetings.create(AppServer.start(null).store(), "u2",
                new JSONObject().put("meetingType", 3).put("inviteeUserIds", new JSONArray().put("u3")));
        String roomId = meeting.getString("roomId");

        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("gardavex://meeting?type=3&roomId=" + roomId))
                .setClass(RuntimeEnvironment.getApplication(), StartActivity.class);
        StartActivity start = Robolectric.buildActivity(StartActivity.class, link).setup().get();
        Intent room = AppStart.nextStarted(start, MeetingActivity.class);

        assertEquals(roomId, ((MeetingCtoModel) room.getSerializableExtra("meeting")).getRoomId());
        assertEquals("[\"u1\"]", String.valueOf(meeting.optJSONArray("joinedUserIds")));
    }
}
