package com.zennoria.meeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.HBIS.yzj.AppStart;
import com.HBIS.yzj.R;
import com.galvonex.im.chat.ui.ChatActivity;
import com.galvonex.ui.dialog.MeetingDialogFragment;
import com.zennoria.meeting.call.ui.MeetingActivity;
import com.zennoria.meeting.call.ui.attendee.action.AttendeeActionDialogFragment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import appserver.AppServer;

/**
 * The host of a video meeting made from a chat sees the room's people as the meeting server holds
 * them in the video room's grid; a tap on one opens the actions on them: closing their mike and removing them go to the server,
 * and the room shows the result (the mike off, the person gone). The actions and their confirm stay
 * on the person when the room is made anew.
 */
@RunWith(RobolectricTestRunner.class)
public class AttendeeActionsTest {

    @Test
    public void hostMutesAndRemovesAttendees() throws Exception {
        MeetingActivity room = openRoom().get();
        JSONObject meeting = newestRoom();
        assertEquals(R.drawable.meeting_con_mike_on, mike(room, "Bob Wu"));

        action(room, "Bob Wu", R.string.meeting_action_close_mike);
        assertTrue(AppStart.waitFor(() -> meeting.optJSONArray("micOffUserIds") != null
                && "u2".equals(meeting.optJSONArray("micOffUserIds").optString(0))));
        assertTrue(AppStart.waitFor(() -> withText(room, "Bob Wu") != null && mike(room, "Bob Wu") == R.drawable.meeting_con_mike_off));

        action(room, "Cai Xu", R.string.meeting_action_deny_it);
        assertTrue(AppStart.waitFor(() -> room.getSupportFragmentManager().findFragmentByTag(MeetingDialogFragment.TAG) != null));
        MeetingDialogFragment confirm = (MeetingDialogFragment) room.getSupportFragmentManager().findFragmentByTag(MeetingDialogFragment.TAG);
        ((AlertDialog) confirm.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(AppStart.waitFor(() -> withText(room, "Cai Xu") == null));
        assertEquals("u3", meeting.getJSONArray("kickedUserIds").getString(0));
        assertEquals(room.getString(R.string.meeting_toast_user_be_kicked, "Cai Xu"), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theActionsAndTheirConfirmStayWhenTheRoomIsMadeAnew() throws Exception {
        ActivityController<MeetingActivity> controller = openRoom();
        ((View) withText(controller.get(), "Cai Xu").getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        controller.recreate(); // e.g. the phone turned
        shadowOf(Looper.getMainLooper()).idle();
        MeetingActivity room = controller.get();
        assertEquals("Cai Xu", sheet(room).getBinding().tvPersonName.getText().toString());

        pick(room, R.string.meeting_action_deny_it);
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        MeetingDialogFragment confirm = (MeetingDialogFragment) controller.get().getSupportFragmentManager()
                .findFragmentByTag(MeetingDialogFragment.TAG);
        String title = room.getString(R.string.meeting_action_remove_second, "Cai Xu");
        assertTrue(CallMeetingFromChatTest.withText(confirm.getDialog().getWindow().getDecorView(), title) != null);
    }

    /** The video meeting room that the host starts from the chat, with Ann Lee, Bob Wu and Cai Xu in it. */
    private static ActivityController<MeetingActivity> openRoom() throws Exception {
        ChatActivity chat = CallMeetingFromChatTest.openChat(AppStart.signIn(
                CallMeetingFromChatTest.SEED.replace("gardavex://callmeetingapp", "gardavex://callmeetingapp?type=1"), "13800000001", "secret-1"));
        TextView message = CallMeetingFromChatTest.withText(chat.getWindow().getDecorView(), CallMeetingFromChatTest.TEXT);
        ((Spanned) message.getText()).getSpans(0, 1, ClickableSpan.class)[0].onClick(message);
        Intent roomIntent = AppStart.nextStarted(chat, MeetingActivity.class);
        newestRoom().put("joinedUserIds", new JSONArray().put("u2").put("u3"));
        ActivityController<MeetingActivity> controller = Robolectric.buildActivity(MeetingActivity.class, roomIntent).setup();
        MeetingActivity room = controller.get();
        assertTrue(AppStart.waitFor(() -> withText(room, "Ann Lee") != null && withText(room, "Bob Wu") != null
                && withText(room, "Cai Xu") != null));
        return controller;
    }

    /** The meeting room that the server made last, the one the chat's meeting opened. */
    private static JSONObject newestRoom() throws Exception {
        JSONArray rooms = AppServer.start(null).store().table("meetingRooms");
        return rooms.getJSONObject(rooms.length() - 1);
    }

    /** Taps person's place in the video room's grid and, in the actions on them, the one titled action. */
    static void action(MeetingActivity room, String person, int action) {
        choose(room, (View) withText(room, person).getParent(), action);
    }

    /** Taps tapped, which opens the actions on a person, and there the one titled action. */
    static void choose(MeetingActivity room, View tapped, int action) {
        tapped.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        pick(room, action);
    }

    /** In the actions on a person that are open, taps the one titled action. */
    private static void pick(MeetingActivity room, int action) {
        RecyclerView actions = sheet(room).getBinding().rvMeetingAction;
        actions.measure(0, 0);
        actions.layout(0, 0, 1000, 2000);
        TextView item = CallMeetingFromChatTest.withText(actions, room.getString(action));
        ((View) item.getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static AttendeeActionDialogFragment sheet(MeetingActivity room) {
        return (AttendeeActionDialogFragment) room.getSupportFragmentManager().findFragmentByTag(MeetingActivity.ACTION_TAG);
    }

    private static int mike(MeetingActivity room, String person) {
        View row = (View) withText(room, person).getParent();
        ImageView icon = (ImageView) ((android.view.ViewGroup) row).getChildAt(0);
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    private static TextView withText(MeetingActivity activity, String text) {
        return CallMeetingFromChatTest.withText(activity.findViewById(R.id.meeting_fra_portrait_normal_rv), text);
    }
}
