package com.zennoria.meeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.HBIS.yzj.AppStart;
import com.HBIS.yzj.R;
import com.galvonex.meeting.common.call.MeetingCallingActivity;
import com.zennoria.meeting.call.ui.MeetingActivity;
import com.zennoria.meeting.call.ui.attendee.LiveAttendeeActivity;
import com.zennoria.meeting.call.ui.main.live.LiveMoreDialogFragment;
import com.galvonex.imsdk.mars.remote.MarsServiceProxy;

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
 * An attendee of a live broadcast that another member opened, rung and answered, opens the broadcast's more-functions
 * in the room: its people page lists who is on the mike as the meeting server gives them; its share copies the
 * room's link from the server (the reminders: OfflineAttendeesTest).
 */
@RunWith(RobolectricTestRunner.class)
public class LiveMoreTest {

    @Test
    public void attendeeSeesTheMikeAndCopiesTheLink() throws Exception {
        JSONObject[] meeting = {null};
        MeetingActivity room = answerLive(meeting);
        LiveAttendeeActivity attendees = openPeople(room);
        assertTrue(AppStart.waitFor(() -> AppStart.texts(attendees.getWindow().getDecorView()).contains("Bob Wu")));

        openMore(room).rootBinding().meetingDialogLiveMoreBfv2.performClick();
        listItem(room.getSupportFragmentManager(), "SingleLiveShareDialogFragment", 0);
        ClipboardManager clipboard = (ClipboardManager) room.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(AppStart.waitFor(() -> clipboard.getPrimaryClip() != null));
        assertEquals("gardavex://callmeetingapp?type=2&roomId=" + meeting[0].getString("roomId"),
                String.valueOf(clipboard.getPrimaryClip().getItemAt(0).getText()));
    }

    /** Ann, signed in, answers the live broadcast that Bob opens for her and Cai: its room (the server's in meeting[0]). */
    static MeetingActivity answerLive(JSONObject[] meeting) throws Exception {
        AppStart.signIn(CallMeetingFromChatTest.SEED, "13800000001", "secret-1");
        assertTrue(AppStart.waitFor(() -> MarsServiceProxy.getInstance().isConnected()));
        meeting[0] = Meetings.create(AppServer.start(null).store(), "u2",
                new JSONObject().put("meetingType", 2).put("inviteeUserIds", new JSONArray().put("u1").put("u3")));
        Intent[] ringing = {null};
        assertTrue(AppStart.waitFor(() -> (ringing[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null));
        MeetingCallingActivity calling = Robolectric.buildActivity(MeetingCallingActivity.class, ringing[0]).setup().get();
        calling.findViewById(R.id.btn_accept).performClick();
        return Robolectric.buildActivity(MeetingActivity.class, AppStart.nextStarted(calling, MeetingActivity.class)).setup().get();
    }

    /** The room's people page, opened from its more-functions. */
    static LiveAttendeeActivity openPeople(MeetingActivity room) throws Exception {
        openMore(room).rootBinding().meetingDialogLiveMoreBfv1.performClick();
        return Robolectric.buildActivity(LiveAttendeeActivity.class, AppStart.nextStarted(room, LiveAttendeeActivity.class)).setup().get();
    }

    /** The live's more-functions, opened from the more button of its controls. */
    static LiveMoreDialogFragment openMore(MeetingActivity room) {
        shadowOf(Looper.getMainLooper()).idle();
        CallMeetingFromChatTest.withText(room.getWindow().getDecorView(), room.getString(R.string.meeting_function_more)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return (LiveMoreDialogFragment) LiveRoomTest.live(room).findFragmentByTag(LiveMoreDialogFragment.Companion.getTagName());
    }

    /** Taps the item at position of the list dialog shown under tag. */
    static void listItem(FragmentManager fragments, String tag, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ((DialogFragment) fragments.findFragmentByTag(tag)).getDialog()).getListView().performItemClick(null, position, position);
    }
}
