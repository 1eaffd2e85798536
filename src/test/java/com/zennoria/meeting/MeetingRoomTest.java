package com.zennoria.meeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.HBIS.yzj.AppStart;
import com.HBIS.yzj.R;
import com.galvonex.im.chat.ui.ChatActivity;
import com.galvonex.meeting.common.widget.PhoneIconView;
import com.zennoria.meeting.call.ui.MeetingActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import appserver.AppServer;

/**
 * A voice meeting made from a chat's createvoicemeeting link opens its room, the audio call's screen
 * (PhoneNormalFragment): it shows the other person the meeting server holds in the room, and the
 * call's mike closes this user's mike on the server, which the screen then shows; a second tap
 * opens it again.
 */
@RunWith(RobolectricTestRunner.class)
public class MeetingRoomTest {

    @Test
    public void voiceRoomShowsTheOtherPersonAndItsMikeMutesOnTheServer() throws Exception {
        ChatActivity chat = CallMeetingFromChatTest.openChat(AppStart.signIn(CreateVoiceMeetingTest.SEED, "13800000001", "secret-1"));
        TextView message = CallMeetingFromChatTest.withText(chat.getWindow().getDecorView(), CallMeetingFromChatTest.TEXT);
        ((Spanned) message.getText()).getSpans(0, 1, ClickableSpan.class)[0].onClick(message);
        Intent roomIntent = AppStart.nextStarted(chat, MeetingActivity.class);
        JSONObject meeting = AppServer.start(null).store().find("meetingRooms", "meetingType", 3);
        meeting.put("joinedUserIds", new JSONArray().put("u2"));
        MeetingActivity room = Robolectric.buildActivity(MeetingActivity.class, roomIntent).setup().get();

        assertTrue(AppStart.waitFor(() -> "Bob Wu".equals(((TextView) room.findViewById(R.id.name_tv)).getText().toString())));
        PhoneIconView mike = room.findViewById(R.id.calling_mike);
        assertEquals(R.drawable.meeting_surface_mike_on, icon(mike));
        mike.iconView().performClick();
        assertTrue(AppStart.waitFor(() -> meeting.optJSONArray("micOffUserIds") != null
                && "u1".equals(meeting.optJSONArray("micOffUserIds").optString(0))));
        assertTrue(AppStart.waitFor(() -> icon(mike) == R.drawable.meeting_surface_mike_off));
        mike.iconView().performClick();
        assertEquals(R.drawable.meeting_surface_mike_on, icon(mike));
    }

    static int icon(PhoneIconView button) {
        return shadowOf(button.iconView().getDrawable()).getCreatedFromResId();
    }
}
