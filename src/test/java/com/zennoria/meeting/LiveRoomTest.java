package com.zennoria.meeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.HBIS.yzj.AppStart;
import com.HBIS.yzj.R;
import com.zennoria.meeting.call.helper.LiveMsgProcessor;
import com.zennoria.meeting.call.databinding.MeetingFraLivePortraitEstablishBinding;
import com.zennoria.meeting.call.ui.MeetingActivity;
import com.zennoria.meeting.call.ui.file.ShareFileCtoModel;
import com.zennoria.meeting.call.ui.main.live.LivePortraitControlFragment;
import com.zennoria.meeting.call.ui.main.live.LivePortraitEstablishFragment;
import com.zennoria.meeting.call.ui.main.live.LivePortraitSurfaceFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import appserver.AppServer;
import meeting.events.MeetingEventPoster;

/**
 * The host of a live broadcast made from a chat gets its room: the live's preparation over its main person, the
 * host as the meeting server holds them; started, its controls take a comment that goes to the meeting server; a
 * tap on the main person takes the live back to its preparation. A saved title is the live's; with sharing off a
 * shared file does not replace the main person.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomTest {

    @Test
    public void hostPreparesStartsAndComments() throws Exception {
        MeetingActivity room = CallMeetingFromChatTest.openRoom(2);
        JSONObject meeting = AppServer.start(null).store().find("meetingRooms", "roomId", LiveMsgProcessor.getInstance().getRoomId());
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

    @Test
    public void savedTitleShowsAndSharingOffKeepsTheMainPerson() throws Exception {
        MeetingActivity room = CallMeetingFromChatTest.openRoom(2);
        assertTrue(AppStart.waitFor(() -> top(room) instanceof LivePortraitEstablishFragment));
        MeetingFraLivePortraitEstablishBinding prepare = ((LivePortraitEstablishFragment) top(room)).getBinding();
        prepare.titleInput.setText("Weekly live");
        prepare.checkBox.setChecked(false);
        prepare.submitButton.performClick();
        startLive(room);
        assertTrue(AppStart.waitFor(() -> CallMeetingFromChatTest.withText(room.getWindow().getDecorView(), "Weekly live") != null));

        ShareFileCtoModel file = new ShareFileCtoModel("file-1");
        file.setFileName("Plan.pdf");
        MeetingEventPoster.INSTANCE.postShareFileEvent(file);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(bottom(room) instanceof LivePortraitSurfaceFragment);
    }

    /** The live goes on air from its preparation: its controls show. */
    static void startLive(MeetingActivity room) throws Exception {
        assertTrue(AppStart.waitFor(() -> top(room) instanceof LivePortraitEstablishFragment));
        ((LivePortraitEstablishFragment) top(room)).getBinding().startLiveButton.performClick();
        assertTrue(AppStart.waitFor(() -> top(room) instanceof LivePortraitControlFragment));
    }

    static Fragment top(MeetingActivity room) {
        return live(room).findFragmentById(R.id.meeting_fra_live_portrait_top_ly);
    }

    static Fragment bottom(MeetingActivity room) {
        return live(room).findFragmentById(R.id.meeting_fra_live_portrait_bottom_ly);
    }

    /** The live screen's own fragments: its slots and the dialogs they open. */
    static FragmentManager live(MeetingActivity room) {
        shadowOf(Looper.getMainLooper()).idle();
        return room.getSupportFragmentManager().findFragmentById(android.R.id.content).getChildFragmentManager();
    }
}
