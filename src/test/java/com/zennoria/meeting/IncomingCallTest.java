/*
 * Each test signs in with the shared chat seed and waits for the long link. It then has u2 create
 * a room on the AppServer inviting u1, so the call reaches the app as a real invitation would.
 * ring captures the screen the app starts and requires exactly one active notification. Type 1
 * rings in MeetingCallingActivity, while type 3 rings in MeetingActivity itself. The tests then
 * answer, decline, hang up or end the room from the server side, and check the room record,
 * whether the screen is finishing, and the notification count.
 */
package com.zennoria.meeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.HBIS.yzj.AppStart;
import com.HBIS.yzj.R;
import com.galvonex.imsdk.mars.remote.MarsServiceProxy;
import com.galvonex.meeting.common.call.MeetingCallingActivity;
import com.galvonex.meeting.common.widget.PhoneIconView;
import com.zennoria.meeting.call.ui.MeetingActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import appserver.AppServer;
import appserver.parts.Meetings;

/**
 * Another member opens a video meeting inviting the signed-in user: the meetingSignalling call reaches the app over
 * the long link, a notification tips it and the calling screen rings (an audio call rings in the room screen); answering joins the room and opens it (and
 * leaving it, not being its host, only quits it; the host's end closes it), declining tells the meeting server.
 * Either takes the notification away. Both screens name the caller as the server holds them.
 */
@RunWith(RobolectricTestRunner.class)
public class IncomingCallTest {

    /**
     * Set by ring and used to find this test's room again. JUnit makes a fresh instance per test,
     * so it never carries over between tests.
     */
    private String roomId;

    /** The screen that rings for a room of the type that u2 opens, inviting the signed-in user. */
    private Intent ring(int meetingType, Class<?> screen) throws Exception {
        // Sign-in's returned activity is unused; the ringing screen comes from the
        // started-activity queue instead.
        AppStart.signIn(CallMeetingFromChatTest.SEED, "13800000001", "secret-1");
        // The room is created only after the proxy reports the long link connected, since the call
        // is expected to arrive over it.
        assertTrue(AppStart.waitFor(() -> MarsServiceProxy.getInstance().isConnected()));
        // Meetings.create acts as u2, the creator, with u1 as the only invitee.
        JSONObject room = Meetings.create(AppServer.start(null).store(), "u2",
                new JSONObject().put("meetingType", meetingType).put("inviteeUserIds", new JSONArray().put("u1")));
        roomId = room.getString("roomId");
        Intent[] started = {null};
        // The one-element array lets the lambda keep the intent it polled. getNextStartedActivity
        // removes each intent from the queue, so a second poll would not return it.
        assertTrue(AppStart.waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null));
        assertEquals(screen.getName(), started[0].getComponent().getClassName());
        // Exactly one notification must be up while ringing; the answer, decline and cancel cases
        // expect the count to drop to zero.
        assertEquals(1, notifications().getActiveNotifications().length);
        return started[0];
    }

    private MeetingCallingActivity ring() throws Exception {
        // Type 1 rings in its own calling screen, and the ignore label confirms the ringing layout
        // is showing.
        MeetingCallingActivity calling = Robolectric.buildActivity(MeetingCallingActivity.class, ring(1, MeetingCallingActivity.class)).setup().get();
        assertTrue(AppStart.texts(calling.getWindow().getDecorView()).contains(calling.getString(R.string.meeting_calling_ignore)));
        return calling;
    }

    private static NotificationManager notifications() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void answeredCallJoinsTheRoom() throws Exception {
        MeetingCallingActivity calling = ring();
        assertEquals("Bob Wu", ((TextView) calling.findViewById(R.id.tv_name)).getText().toString());
        calling.findViewById(R.id.btn_accept).performClick();
        // Accepting only requests the room screen, so it is built from that intent and set up.
        MeetingActivity meeting = Robolectric.buildActivity(MeetingActivity.class, AppStart.nextStarted(calling, MeetingActivity.class)).setup().get();
        JSONObject room = AppServer.start(null).store().find("meetingRooms", "roomId", roomId);
        // After accepting, the joined list must hold u1 and no one else.
        assertEquals("[\"u1\"]", room.getJSONArray("joinedUserIds").toString());
        assertTrue(calling.isFinishing());
        assertEquals(0, notifications().getActiveNotifications().length);

        ((View) CallMeetingFromChatTest.withText(meeting.getWindow().getDecorView(), meeting.getString(R.string.meeting_video_leave)).getParent()).performClick();
        // Leaving reaches the server later, so the test waits until the room record gains
        // quitUserIds.
        assertTrue(AppStart.waitFor(() -> room.has("quitUserIds")));
        assertEquals("[\"u1\"]", room.getJSONArray("quitUserIds").toString());
        // A member who is not the host only quits, so the room must not get an endReason.
        assertTrue(meeting.isFinishing() && !room.has("endReason"));
    }

    @Test
    public void meetingEndedByTheHostClosesTheRoom() throws Exception {
        MeetingCallingActivity calling = ring();
        calling.findViewById(R.id.btn_accept).performClick();
        MeetingActivity meeting = Robolectric.buildActivity(MeetingActivity.class, AppStart.nextStarted(calling, MeetingActivity.class)).setup().get();
        JSONObject room = AppServer.start(null).store().find("meetingRooms", "roomId", roomId);
        // Waits for the join to reach the server before ending, so the end hits a room u1 has
        // actually joined.
        assertTrue(AppStart.waitFor(() -> room.has("joinedUserIds")));

        // u2, the host, ends the room with reason "over". The room screen must finish on its own
        // without recording a quit for u1.
        Meetings.end(room, "over", "u2");
        assertTrue(AppStart.waitFor(meeting::isFinishing));
        assertTrue(!room.has("quitUserIds"));
    }

    @Test
    public void audioCallRingsInTheRoomScreenAndIsDeclined() throws Exception {
        // Type 3 rings inside MeetingActivity, which shows its own reject control instead of a
        // separate calling screen.
        MeetingActivity calling = Robolectric.buildActivity(MeetingActivity.class, ring(3, MeetingActivity.class)).setup().get();
        View reject = CallMeetingFromChatTest.withText(calling.getWindow().getDecorView(), calling.getString(R.string.meeting_phone_reject));
        reject.performClick();
        JSONObject room = AppServer.start(null).store().find("meetingRooms", "roomId", roomId);
        assertTrue(AppStart.waitFor(() -> room.has("rejectedUserIds")));
        assertTrue(calling.isFinishing());
    }

    @Test
    public void answeredAudioCallShowsItsTimeTogglesTheSpeakerAndHandsOff() throws Exception {
        MeetingActivity call = Robolectric.buildActivity(MeetingActivity.class, ring(3, MeetingActivity.class)).setup().get();
        TextView time = call.findViewById(R.id.time_tv);
        // Before answering, the time field shows the invite text rather than a duration.
        assertEquals(call.getString(R.string.meeting_phone_invite_call), time.getText().toString());
        CallMeetingFromChatTest.withText(call.getWindow().getDecorView(), call.getString(R.string.meeting_calling_accept)).performClick();
        JSONObject room = AppServer.start(null).store().find("meetingRooms", "roomId", roomId);
        // Waits for both the server-side join and the in-call layout, since the test does not
        // assume which comes first.
        assertTrue(AppStart.waitFor(() -> room.has("joinedUserIds") && call.findViewById(R.id.calling_layout).isShown()));
        assertEquals("[\"u1\"]", room.getJSONArray("joinedUserIds").toString());
        assertEquals(0, notifications().getActiveNotifications().length);
        // Once answered, the field turns into a timer of the form two digits, colon, two digits.
        assertTrue(AppStart.waitFor(() -> time.getText().toString().matches("\\d\\d:\\d\\d")));
        assertEquals("Bob Wu", ((TextView) call.findViewById(R.id.name_tv)).getText().toString());

        PhoneIconView speaker = call.findViewById(R.id.calling_speaker);
        // The speaker starts off, and one tap on its icon switches it to the speaker-on drawable.
        assertEquals(R.drawable.meeting_speakeroff_surface, MeetingRoomTest.icon(speaker));
        speaker.iconView().performClick();
        assertEquals(R.drawable.speaker_surface, MeetingRoomTest.icon(speaker));

        ((PhoneIconView) call.findViewById(R.id.cancel_call)).iconView().performClick();
        // Hanging up here sets endReason on the room, unlike a non-host leaving a video meeting.
        assertTrue(AppStart.waitFor(() -> room.has("endReason")));
        assertTrue(call.isFinishing());
    }

    @Test
    public void audioCallEndedByTheCallerWhileRingingClosesItsScreen() throws Exception {
        MeetingActivity calling = Robolectric.buildActivity(MeetingActivity.class, ring(3, MeetingActivity.class)).setup().get();
        // The caller ends the room with reason "cancel" while it still rings. The screen must
        // close, toast that the other side hung up, and clear the notification.
        Meetings.end(AppServer.start(null).store().find("meetingRooms", "roomId", roomId), "cancel", "u2");
        assertTrue(AppStart.waitFor(calling::isFinishing));
        assertEquals(calling.getString(R.string.meeting_phone_toast_hand_off_end_by_other), ShadowToast.getTextOfLatestToast());
        assertEquals(0, notifications().getActiveNotifications().length);
    }

    @Test
    public void declinedCallTellsTheServer() throws Exception {
        MeetingCallingActivity calling = ring();
        View reject = calling.findViewById(R.id.btn_reject);
        reject.performClick();
        JSONObject room = AppServer.start(null).store().find("meetingRooms", "roomId", roomId);
        assertTrue(AppStart.waitFor(() -> room.has("rejectedUserIds")));
        // The declined list must hold only u1, and the calling screen must finish with its
        // notification gone.
        assertEquals("[\"u1\"]", room.getJSONArray("rejectedUserIds").toString());
        assertTrue(calling.isFinishing());
        assertEquals(0, notifications().getActiveNotifications().length);
    }
}
