/*
 * Opens a room from a chat link with type=1 and presses back. The room must finish while a text
 * view is added to the window manager as the float window. Clicking that view starts the room
 * again and takes the float away. A second room built from that intent is then left through the
 * view that holds the leave label, and the test waits for the server's type-1 room to gain an
 * endReason.
 */
package com.zennoria.meeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.HBIS.yzj.AppStart;
import com.HBIS.yzj.R;
import com.galvonex.im.chat.ui.ChatActivity;
import com.zennoria.meeting.call.ui.MeetingActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

import appserver.AppServer;

/**
 * The host of a meeting made from a chat goes back: the meeting goes on in its float window, whose tap returns to
 * the room; leaving the room (the video room's bottom bar) then ends the meeting on the server (the host's leave) and closes the room.
 */
@RunWith(RobolectricTestRunner.class)
public class MeetingLeaveTest {

    @Test
    public void hostGoesBackToTheFloatWindowAndEndsTheMeeting() throws Exception {
        ChatActivity chat = CallMeetingFromChatTest.openChat(AppStart.signIn(
                CallMeetingFromChatTest.SEED.replace("gardavex://callmeetingapp", "gardavex://callmeetingapp?type=1"), "13800000001", "secret-1"));
        TextView message = CallMeetingFromChatTest.withText(chat.getWindow().getDecorView(), CallMeetingFromChatTest.TEXT);
        ((Spanned) message.getText()).getSpans(0, 1, ClickableSpan.class)[0].onClick(message);
        MeetingActivity room = Robolectric.buildActivity(MeetingActivity.class, AppStart.nextStarted(chat, MeetingActivity.class)).setup().get();

        // Back only closes the screen; the meeting itself goes on, as the float window found below
        // shows.
        room.onBackPressed();
        assertTrue(room.isFinishing());
        View floatView = floatWindow();
        assertEquals(room.getString(R.string.meeting_float_back), ((TextView) floatView).getText().toString());
        floatView.performClick();
        Intent back = AppStart.nextStarted(chat, MeetingActivity.class);
        // Once tapped, the float is removed, so the scan finds no text view.
        assertEquals(null, floatWindow());

        // The leave label sits inside another view, and the click is made on that parent view.
        MeetingActivity again = Robolectric.buildActivity(MeetingActivity.class, back).setup().get();
        ((View) withText(again, again.getString(R.string.meeting_video_leave)).getParent()).performClick();
        assertTrue(again.isFinishing());
        // Matching on meetingType 1 picks the room made from this test's type=1 link.
        JSONObject meeting = AppServer.start(null).store().find("meetingRooms", "meetingType", 1);
        // The server may record the end only after the room has finished, so the test polls for
        // it.
        assertTrue(AppStart.waitFor(() -> meeting.has("endReason")));
    }

    /**
     * Returns the first TextView among the views the shadow window manager holds, or null when
     * none has been added; it relies on the float window being the only such view.
     */
    private static View floatWindow() {
        WindowManager windows = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        List<View> views = ((ShadowWindowManagerImpl) shadowOf(windows)).getViews();
        for (View view : views) {
            if (view instanceof TextView) {
                return view;
            }
        }
        return null;
    }

    private static View withText(MeetingActivity room, String text) {
        return CallMeetingFromChatTest.withText(room.getWindow().getDecorView(), text);
    }
}
