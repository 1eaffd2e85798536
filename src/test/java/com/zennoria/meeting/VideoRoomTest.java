package com.zennoria.meeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.HBIS.yzj.AppStart;
import com.HBIS.yzj.R;
import com.galvonex.im.chat.ui.ChatActivity;
import com.zennoria.meeting.call.ui.MeetingActivity;
import com.zennoria.meeting.call.ui.main.video.VideoNormalFragment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import appserver.AppServer;

/**
 * A video meeting made from a chat opens the video room (VideoNormalFragment): its head shows the
 * person on the mike, its grid the others the meeting server holds, with their video while their
 * camera is on; the top control's mute closes this user's mike on the server and the head shows it
 * off; a tap on the person on the mike shows them full screen.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoRoomTest {

    @Test
    public void videoRoomShowsServerPeopleAndTheirMike() throws Exception {
        MeetingActivity room = openVideoRoom(new JSONArray().put("u2").put("u3"));
        JSONObject meeting = AppServer.start(null).store().find("meetingRooms", "meetingType", 1);
        assertTrue(room.getSupportFragmentManager().getFragments().get(0) instanceof VideoNormalFragment);
        View grid = room.findViewById(R.id.meeting_fra_portrait_normal_rv);
        assertTrue(AppStart.waitFor(() -> withText(grid, "Ann Lee") != null && withText(grid, "Bob Wu") != null
                && withText(grid, "Cai Xu") != null));
        assertEquals(R.drawable.meeting_con_mike_on, headMike(grid, "Ann Lee"));
        assertTrue(((ViewGroup) withText(grid, "Bob Wu").getParent()).getChildAt(2) instanceof ViewGroup);
        assertEquals(1, ((ViewGroup) ((ViewGroup) withText(grid, "Bob Wu").getParent()).getChildAt(2)).getChildCount());

        room.findViewById(R.id.meeting_ly_top_control_secondary).performClick();
        assertTrue(AppStart.waitFor(() -> meeting.optJSONArray("micOffUserIds") != null
                && "u1".equals(meeting.optJSONArray("micOffUserIds").optString(0))));
        assertTrue(AppStart.waitFor(() -> withText(grid, "Ann Lee") != null
                && headMike(grid, "Ann Lee") == R.drawable.meeting_con_mike_off));

        View full = room.findViewById(R.id.meeting_vs_video_full_root);
        assertEquals(View.GONE, full.getVisibility());
        ((View) withText(grid, "Ann Lee").getParent()).performClick();
        assertEquals(View.VISIBLE, full.getVisibility());
        assertEquals("Ann Lee", ((TextView) full.findViewById(R.id.meeting_ly_full_video_name)).getText().toString());
        assertTrue(((ViewGroup) full.findViewById(R.id.meeting_ly_full_video_vvc)).getChildAt(0) instanceof SurfaceView);
    }

    /** The video meeting that the seed chat's link creates, with joined in it besides the host. */
    static MeetingActivity openVideoRoom(JSONArray joined) throws Exception {
        ChatActivity chat = CallMeetingFromChatTest.openChat(AppStart.signIn(
                CallMeetingFromChatTest.SEED.replace("gardavex://callmeetingapp", "gardavex://callmeetingapp?type=1"), "13800000001", "secret-1"));
        TextView message = CallMeetingFromChatTest.withText(chat.getWindow().getDecorView(), CallMeetingFromChatTest.TEXT);
        ((Spanned) message.getText()).getSpans(0, 1, ClickableSpan.class)[0].onClick(message);
        Intent roomIntent = AppStart.nextStarted(chat, MeetingActivity.class);
        AppServer.start(null).store().find("meetingRooms", "meetingType", 1).put("joinedUserIds", joined);
        return Robolectric.buildActivity(MeetingActivity.class, roomIntent).setup().get();
    }

    /** The mike shown at person's place at the head of the grid. */
    private static int headMike(View grid, String person) {
        View row = (View) withText(grid, person).getParent();
        return shadowOf(((ImageView) row.findViewById(R.id.meeting_ly_small_volume_mic)).getDrawable()).getCreatedFromResId();
    }

    private static TextView withText(View view, String text) {
        return CallMeetingFromChatTest.withText(view, text);
    }
}
