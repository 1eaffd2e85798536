package com.zennoria.meeting;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.HBIS.yzj.AppStart;
import com.HBIS.yzj.R;
import com.zennoria.meeting.call.ui.MeetingActivity;
import com.zennoria.meeting.call.ui.file.ShareFileListActivity;
import com.zennoria.meeting.call.ui.main.live.LiveMoreDialogFragment;
import com.zennoria.meeting.call.ui.share.file.ShareFileFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import appserver.AppServer;

/**
 * The host of a live broadcast made from a chat opens the room's shared files from its more-functions: the files the
 * meeting server holds for the room are listed (their own failed upload too, another person's failed one not);
 * showing one while another person shows a file is refused with the server's words, and once that ends it is shown
 * to the room, the list closes and the live room shows the file.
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
        meeting.put("shareFileId", "file-9").put("shareUserId", "u2");

        LiveRoomTest.startLive(room);
        LiveMoreDialogFragment more = LiveMoreTest.openMore(room);
        more.rootBinding().meetingDialogLiveMoreBfv0.performClick();
        ShareFileListActivity files = Robolectric.buildActivity(ShareFileListActivity.class,
                AppStart.nextStarted(room, ShareFileListActivity.class)).setup().get();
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
