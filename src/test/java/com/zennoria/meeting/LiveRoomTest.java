package com.zennoria.meeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.HBIS.yzj.AppStart;
import com.HBIS.yzj.R;
import com.zennoria.meeting.call.ui.MeetingActivity;
import com.zennoria.meeting.call.ui.main.live.LivePortraitControlFragment;
import com.zennoria.meeting.call.ui.main.live.LivePortraitEstablishFragment;
import com.zennoria.meeting.call.ui.main.live.LivePortraitSurfaceFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import appserver.AppServer;

/**
 * The host of a live broadcast made from a chat gets its room: the live's preparation over its main person, the
 * host as the meeting server holds them; started, its controls take a comment that goes to the meeting server; a
 * tap on the main person takes the live back to its preparation.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomTest {

    @Test
    public void hostPreparesStartsAndComments() throws Exception {
        MeetingActivity room = CallMeetingFromChatTest.openRoom(2);
        JSONObject meeting = AppServer.start(null).store().find("meetingRooms", "meetingType", 2);
        assertTrue(AppStart.waitFor(() -> top(room) instanceof LivePortraitEstablishFragment
                && bottom(room) instanceof LivePortraitSurfaceFragment
                && "Ann Lee".contentEquals(((LivePortraitSurfaceFragment) bottom(room)).getBinding().nameText.getText())));

        startLive(room);
        room.findViewById(R.id.meeting_ly_comment_input).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TextView send = CallMeetingFromChatTest.withText(room.getWindow().getDecorView(), room.getString(R.string.meeting_live_input_send));
        EditText input = (EditText) ((ViewGroup) send.getParent()).getChildAt(0);
        input.setText("Hello all");
        send.performClick();
        assertTrue(AppStart.waitFor(() -> meeting.has("comments")));
        assertEquals("[{\"userId\":\"u1\",\"text\":\"Hello all\"}]", meeting.getJSONArray("comments").toString());
        assertTrue(AppStart.waitFor(() -> !input.isShown()));

        ((LivePortraitSurfaceFragment) bottom(room)).requireView().performClick();
        assertTrue(AppStart.waitFor(() -> top(room) instanceof LivePortraitEstablishFragment));
    }

    /** The live goes on air from its preparation: its controls show. */
    static void startLive(MeetingActivity room) throws Exception {
        assertTrue(AppStart.waitFor(() -> top(room) instanceof LivePortraitEstablishFragment));
        ((LivePortraitEstablishFragment) top(room)).getBinding().startLiveButton.performClick();
        assertTrue(AppStart.waitFor(() -> top(room) instanceof LivePortraitControlFragment));
    }

    static Fragment top(MeetingActivity room) {
        shadowOf(Looper.getMainLooper()).idle();
        return room.getSupportFragmentManager().findFragmentById(R.id.meeting_fra_live_portrait_top_ly);
    }

    static Fragment bottom(MeetingActivity room) {
        shadowOf(Looper.getMainLooper()).idle();
        return room.getSupportFragmentManager().findFragmentById(R.id.meeting_fra_live_portrait_bottom_ly);
    }
}
