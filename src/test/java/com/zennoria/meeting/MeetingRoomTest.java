package com.zennoria.meeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.HBIS.yzj.AppStart;
import com.HBIS.yzj.R;
import com.galvonex.im.chat.ui.ChatActivity;
import com.zennoria.meeting.call.ui.MeetingActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import appserver.AppServer;

/**
 * A voice meeting made from a chat's createvoicemeeting link opens its room: the top control
 * shows the meeting and its host, the room lists the people the meeting server holds, and the top
 * control's mute closes this user's mike on the server, which the room then shows.
 */
@RunWith(RobolectricTestRunner.class)
public class MeetingRoomTest {

    @Test
    public void roomShowsServerAttendeesAndTopControlMutes() throws Exception {
        ChatActivity chat = CallMeetingFromChatTest.openChat(AppStart.signIn(CreateVoiceMeetingTest.SEED, "13800000001", "secret-1"));
        TextView message = CallMeetingFromChatTest.withText(chat.getWindow().getDecorView(), CallMeetingFromChatTest.TEXT);
        ((Spanned) message.getText()).getSpans(0, 1, ClickableSpan.class)[0].onClick(message);
        Intent roomIntent = AppStart.nextStarted(chat, MeetingActivity.class);
        JSONObject meeting = AppServer.start(null).store().find("meetingRooms", "meetingType", 3);
        meeting.put("joinedUserIds", new JSONArray().put("u2"));
        MeetingActivity room = Robolectric.buildActivity(MeetingActivity.class, roomIntent).setup().get();

        assertTrue(AppStart.waitFor(() -> withText(room, "Ann Lee") != null && withText(room, "Bob Wu") != null));
        assertEquals(room.getString(R.string.meeting_format_host, "Ann Lee"),
                ((TextView) room.findViewById(R.id.meeting_ly_top_control_host)).getText().toString());
        assertEquals(meeting.optString("title", meeting.getString("roomId")),
                ((TextView) room.findViewById(R.id.meeting_ly_top_control_title)).getText().toString());
        assertEquals(R.drawable.meeting_con_mike_on, mike(room, "Ann Lee"));

        View mute = room.findViewById(R.id.meeting_ly_top_control_secondary);
        assertEquals(View.VISIBLE, mute.getVisibility());
        assertEquals(View.GONE, room.findViewById(R.id.meeting_ly_top_control_primary).getVisibility());
        mute.performClick();
        assertTrue(AppStart.waitFor(() -> meeting.optJSONArray("micOffUserIds") != null
                && "u1".equals(meeting.optJSONArray("micOffUserIds").optString(0))));
        assertTrue(AppStart.waitFor(() -> withText(room, "Ann Lee") != null && mike(room, "Ann Lee") == R.drawable.meeting_con_mike_off));
    }

    private static int mike(MeetingActivity room, String person) {
        ViewGroup row = (ViewGroup) withText(room, person).getParent();
        return shadowOf(((ImageView) row.getChildAt(0)).getDrawable()).getCreatedFromResId();
    }

    private static TextView withText(MeetingActivity activity, String text) {
        return CallMeetingFromChatTest.withText(activity.getWindow().getDecorView(), text);
    }
}
