package com.zennoria.meeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.HBIS.yzj.AppStart;
import com.HBIS.yzj.R;
import com.galvonex.ui.dialog.MeetingDialogFragment;
import com.zennoria.meeting.call.ui.MeetingActivity;
import com.zennoria.meeting.call.ui.file.ShareFileListActivity;
import com.zennoria.meeting.call.ui.main.live.LivePortraitSurfaceFragment;
import com.zennoria.meeting.call.ui.share.file.ShareFileFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import appserver.AppServer;
import appserver.parts.ImServer;
import control.MeetingControlManager;

/**
 * The host of a live broadcast made from a chat opens the room's shared files from its more-functions: the files the
 * meeting server holds for the room are listed (their own failed upload too, another person's failed one not);
 * showing one while another person shows a file is refused with the server's words, and once that ends it is shown
 * to the room, the list closes and the live room shows the file. Its sharer stops it from the actions on themselves
 * and, shown again, from the files page, which marks it; the meeting server then holds no file shown, the room shows
 * the live again and another file is shown without asking; a late stop of the first file leaves the next one shown.
 */
@RunWith(RobolectricTestRunner.class)
public class SharedFilesTest {

    @Test
    public void hostShowsARoomFile() throws Exception {
        MeetingActivity room = CallMeetingFromChatTest.openRoom(2);
        JSONObject meeting = AppServer.start(null).store().find("meetingRooms", "meetingType", 2);
        file(meeting, "file-1", "Plan.pdf", "u2", 1);
        file(meeting, "file-2", "Notes.txt", "u1", 2);
        file(meeting, "file-3", "Old.doc", "u2", 2);
        file(meeting, "file-4", "Memo.pdf", "u1", 1);
        meeting.put("shareFileId", "file-9").put("shareUserId", "u2");

        LiveRoomTest.startLive(room);
        LiveMoreTest.openMore(room).rootBinding().meetingDialogLiveMoreBfv0.performClick();
        ShareFileListActivity files = started(room);
        assertTrue(AppStart.waitFor(() -> withText(files, "Plan.pdf") != null));
        assertNotNull(withText(files, "Notes.txt  " + files.getString(R.string.meeting_file_fail)));
        assertNull(withText(files, "Old.doc  " + files.getString(R.string.meeting_file_fail)));

        withText(files, "Plan.pdf").performClick();
        assertTrue(AppStart.waitFor(() -> "u2 is showing a file".equals(String.valueOf(ShadowToast.getTextOfLatestToast()))));
        assertTrue(!files.isFinishing());

        meeting.remove("shareFileId");
        meeting.remove("shareUserId");
        withText(files, "Plan.pdf").performClick();
        assertTrue(AppStart.waitFor(() -> "file-1".equals(meeting.optString("shareFileId"))));
        assertTrue(AppStart.waitFor(files::isFinishing));
        assertTrue(AppStart.waitFor(() -> LiveRoomTest.bottom(room) instanceof ShareFileFragment
                && withText(room, "Plan.pdf") != null));

        // Its sharer stops it from the actions on themselves, shows it again and stops it from the files page; after
        // each stop the room shows the live, and then the page marks nothing and shows another file at once.
        AttendeeActionsTest.choose(room, room.findViewById(R.id.meeting_ly_top_control_more), R.string.meeting_action_close_file);
        confirm(room);
        assertTrue(AppStart.waitFor(() -> !meeting.has("shareFileId") && LiveRoomTest.bottom(room) instanceof LivePortraitSurfaceFragment));
        LiveMoreTest.openMore(room).rootBinding().meetingDialogLiveMoreBfv0.performClick();
        tap(started(room), "Plan.pdf");
        assertTrue(AppStart.waitFor(() -> "file-1".equals(meeting.optString("shareFileId")) && LiveRoomTest.bottom(room) instanceof ShareFileFragment));
        LiveRoomTest.bottom(room).requireView().performClick();
        ShareFileListActivity shown = started(room);
        tap(shown, "Plan.pdf  " + shown.getString(R.string.meeting_file_format_sharing));
        confirm(shown);
        assertTrue(AppStart.waitFor(() -> !meeting.has("shareUserId") && withText(shown, "Plan.pdf") != null
                && LiveRoomTest.bottom(room) instanceof LivePortraitSurfaceFragment));
        tap(shown, "Memo.pdf");
        assertTrue(AppStart.waitFor(() -> "file-4".equals(meeting.optString("shareFileId"))));

        // a stop of Plan.pdf that reaches the room only now ends nothing: Memo.pdf stays shown
        assertTrue(AppStart.waitFor(() -> "file-4".equals(MeetingControlManager.getInstance().getFileShare().getFileId())));
        ImServer.pushTo("u1", "extCmd", new JSONObject().put("cmd", "meetingSignalling").put("event", "stopShareFile")
                .put("meetingId", meeting.get("roomId")).put("fileId", "file-1"));
        int[] ticks = {0};
        AppStart.waitFor(() -> ++ticks[0] > 40 || !MeetingControlManager.getInstance().getFileShare().isSharing());
        assertEquals("file-4", MeetingControlManager.getInstance().getFileShare().getFileId());
    }

    /** The room's files page, just opened from the room. */
    private static ShareFileListActivity started(MeetingActivity room) throws Exception {
        return Robolectric.buildActivity(ShareFileListActivity.class, AppStart.nextStarted(room, ShareFileListActivity.class)).setup().get();
    }

    private static void tap(ShareFileListActivity files, String row) throws Exception {
        assertTrue(AppStart.waitFor(() -> withText(files, row) != null));
        withText(files, row).performClick();
    }

    private static void confirm(FragmentActivity activity) throws Exception {
        assertTrue(AppStart.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(MeetingDialogFragment.TAG) != null));
        MeetingDialogFragment dialog = (MeetingDialogFragment) activity.getSupportFragmentManager().findFragmentByTag(MeetingDialogFragment.TAG);
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static void file(JSONObject meeting, String id, String name, String userId, int status) throws Exception {
        AppServer.start(null).store().table("meetingFiles").put(new JSONObject().put("id", id).put("roomId", meeting.get("roomId"))
                .put("fileId", "cloud-" + id).put("fileName", name).put("userId", userId).put("status", status));
    }

    private static TextView withText(android.app.Activity activity, String text) {
        shadowOf(Looper.getMainLooper()).idle();
        return CallMeetingFromChatTest.withText(activity.getWindow().getDecorView(), text);
    }
}
