/*
 * Drives one signed-in host from a chat link into a meeting room, then through the host-transfer
 * page and back to the room. The test reads and writes the server's meeting row directly: it sets
 * the joined users before the room is built, checks hostUserId after the transfer, and later sets
 * hostUserId itself to hand the role around. The steps depend on each other in order: the room's
 * intent comes from the clicked link, the transfer page's intent from the room's chosen action,
 * and the confirm dialog appears only once a person is picked.
 */
package com.zennoria.meeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.HBIS.yzj.AppStart;
import com.HBIS.yzj.R;
import com.galvonex.im.chat.ui.ChatActivity;
import com.galvonex.ui.dialog.MeetingDialogFragment;
import com.zennoria.meeting.call.helper.LiveMsgProcessor;
import com.zennoria.meeting.call.ui.MeetingActivity;
import com.zennoria.meeting.call.ui.transfer.TransferHostActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import appserver.AppServer;
import appserver.parts.ImServer;

/**
 * The host of a video meeting made from a chat opens the host transfer from the room, through the
 * actions on themselves (the top control's more): the people in the
 * room (the host aside) are listed from the meeting server; picking one and confirming makes them
 * the host on the server and in the app: the page closes and the room's top control names the new host.
 */
@RunWith(RobolectricTestRunner.class)
public class TransferHostTest {

    @Test
    public void hostHandsTheHostRoleToAnAttendee() throws Exception {
        ChatActivity chat = CallMeetingFromChatTest.openChat(AppStart.signIn(
                CallMeetingFromChatTest.SEED.replace("gardavex://callmeetingapp", "gardavex://callmeetingapp?type=1"), "13800000001", "secret-1"));
        // Clicking the message's first span starts the room; the test captures that intent and
        // builds the activity itself.
        TextView message = CallMeetingFromChatTest.withText(chat.getWindow().getDecorView(), CallMeetingFromChatTest.TEXT);
        ((Spanned) message.getText()).getSpans(0, 1, ClickableSpan.class)[0].onClick(message);
        android.content.Intent roomIntent = AppStart.nextStarted(chat, MeetingActivity.class);
        // Store.find hands back the row kept in its table, so later puts change what the server's
        // handlers answer.
        JSONObject meeting = AppServer.start(null).store().find("meetingRooms", "meetingType", 1);
        // This must happen before setup() so the room's first load of attendees already sees u2
        // and u3.
        meeting.put("joinedUserIds", new JSONArray().put("u2").put("u3"));
        MeetingActivity room = Robolectric.buildActivity(MeetingActivity.class, roomIntent).setup().get();

        // An attendee's name showing means the room has loaded its people before the action menu
        // is used.
        assertTrue(AppStart.waitFor(() -> withText(room, "Cai Xu") != null));
        AttendeeActionsTest.choose(room, room.findViewById(R.id.meeting_ly_top_control_more), R.string.meeting_action_transfer_host);
        TransferHostActivity transfer = Robolectric.buildActivity(TransferHostActivity.class,
                AppStart.nextStarted(room, TransferHostActivity.class)).setup().get();
        assertTrue(AppStart.waitFor(() -> withText(transfer, "Bob Wu") != null && withText(transfer, "Cai Xu") != null));
        // The signed-in host is left out of the candidates.
        assertNull(withText(transfer, "Ann Lee"));
        TextView confirm = transfer.getRightTextView();
        confirm.performClick();
        // Idling the main looper lets any posted dialog appear, so the null below means confirming
        // with nobody picked shows nothing.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(transfer.getSupportFragmentManager().findFragmentByTag(MeetingDialogFragment.TAG));

        ((View) withText(transfer, "Bob Wu").getParent()).performClick();
        confirm.performClick();
        // Once a person is picked, confirm opens the dialog under MeetingDialogFragment.TAG.
        assertTrue(AppStart.waitFor(() -> transfer.getSupportFragmentManager().findFragmentByTag(MeetingDialogFragment.TAG) != null));
        MeetingDialogFragment dialog = (MeetingDialogFragment) transfer.getSupportFragmentManager().findFragmentByTag(MeetingDialogFragment.TAG);
        assertTrue(AppStart.texts(dialog.getDialog().getWindow().getDecorView()).contains("Ann Lee's meeting"));
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The positive button makes the server record the picked attendee, u2, as host.
        assertTrue(AppStart.waitFor(() -> "u2".equals(meeting.optString("hostUserId"))));
        assertTrue(AppStart.waitFor(() -> !LiveMsgProcessor.getInstance().getMeetingCtoModel().isHost()));
        // The app stays in the same room after losing the role.
        assertEquals(meeting.getString("roomId"), LiveMsgProcessor.getInstance().getRoomId());
        assertTrue(AppStart.waitFor(transfer::isFinishing));
        // The top control text is meeting_format_host filled with the new host's name.
        assertTrue(AppStart.waitFor(() -> room.getString(R.string.meeting_format_host, "Bob Wu")
                .equals(((TextView) room.findViewById(R.id.meeting_ly_top_control_host)).getText().toString())));

        // The role comes back (handed on by others): whoever the server names host has its rights, until it names another.
        for (String host : new String[]{"u1", "u3"}) {
            // Writing hostUserId alone changes nothing in the app; the pushed userStatus signal
            // below makes it reload.
            meeting.put("hostUserId", host);
            ImServer.pushTo("u1", "extCmd", new JSONObject().put("cmd", "meetingSignalling")
                    .put("event", "userStatus").put("meetingId", meeting.get("roomId")));
            // Each round waits until the app's model names the server's host.
            assertTrue(AppStart.waitFor(() -> LiveMsgProcessor.getInstance().getMeetingCtoModel().isHost(host)));
            if ("u1".equals(host)) {
                // Once u1 holds the role again, the transfer action is offered and starts the
                // transfer page.
                AttendeeActionsTest.choose(room, room.findViewById(R.id.meeting_ly_top_control_more), R.string.meeting_action_transfer_host);
                AppStart.nextStarted(room, TransferHostActivity.class);
            }
        }
    }

    /**
     * Searches the activity's whole decor view; the assertions treat null as the text being
     * absent.
     */
    private static TextView withText(android.app.Activity activity, String text) {
        return CallMeetingFromChatTest.withText(activity.getWindow().getDecorView(), text);
    }
}
