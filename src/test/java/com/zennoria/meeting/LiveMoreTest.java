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
import com.zennoria.meeting.call.ui.social.TipDialogFragment;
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
 * in the room: its people page lists who is on the mike as the meeting server gives them, and its reminder by
 * message reaches the server for the invitee who has not come; its share copies the room's link from the server.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveMoreTest {

    @Test
    public void attendeeSeesTheMikeRemindsAndCopiesTheLink() throws Exception {
        AppStart.signIn(CallMeetingFromChatTest.SEED, "13800000001", "secret-1");
        assertTrue(AppStart.waitFor(() -> MarsServiceProxy.getInstance().isConnected()));
        JSONObject meeting = Meetings.create(AppServer.start(null).store(), "u2",
                new JSONObject().put("meetingType", 2).put("inviteeUserIds", new JSONArray().put("u1").put("u3")));
        Intent[] ringing = {null};
        assertTrue(AppStart.waitFor(() -> (ringing[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null));
        MeetingCallingActivity calling = Robolectric.buildActivity(MeetingCallingActivity.class, ringing[0]).setup().get();
        calling.findViewById(R.id.btn_accept).performClick();
        MeetingActivity room = Robolectric.buildActivity(MeetingActivity.class, AppStart.nextStarted(calling, MeetingActivity.class)).setup().get();

        openMore(room).rootBinding().meetingDialogLiveMoreBfv1.performClick();
        LiveAttendeeActivity attendees = Robolectric.buildActivity(LiveAttendeeActivity.class,
                AppStart.nextStarted(room, LiveAttendeeActivity.class)).setup().get();
        assertTrue(AppStart.waitFor(() -> AppStart.texts(attendees.getWindow().getDecorView()).contains("Bob Wu")));
        attendees.getRightTextView().performClick();
        listItem(attendees.getSupportFragmentManager(), TipDialogFragment.Companion.getTag(), 0);
        assertTrue(AppStart.waitFor(() -> meeting.has("reminds")));
        assertEquals("[{\"way\":\"msg\",\"userIds\":[\"u3\"]}]", meeting.getJSONArray("reminds").toString());

        openMore(room).rootBinding().meetingDialogLiveMoreBfv2.performClick();
        listItem(room.getSupportFragmentManager(), "SingleLiveShareDialogFragment", 0);
        ClipboardManager clipboard = (ClipboardManager) room.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(AppStart.waitFor(() -> clipboard.getPrimaryClip() != null));
        assertEquals("gardavex://callmeetingapp?type=2&roomId=" + meeting.getString("roomId"),
                String.valueOf(clipboard.getPrimaryClip().getItemAt(0).getText()));
    }

    /** The live's more-functions, opened from the more button of its controls. */
    static LiveMoreDialogFragment openMore(MeetingActivity room) {
        shadowOf(Looper.getMainLooper()).idle();
        CallMeetingFromChatTest.withText(room.getWindow().getDecorView(), room.getString(R.string.meeting_function_more)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return (LiveMoreDialogFragment) room.getSupportFragmentManager().findFragmentByTag(LiveMoreDialogFragment.Companion.getTagName());
    }

    /** Taps the item at position of the list dialog shown under tag. */
    private static void listItem(FragmentManager fragments, String tag, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ((DialogFragment) fragments.findFragmentByTag(tag)).getDialog()).getListView().performItemClick(null, position, position);
    }
}
