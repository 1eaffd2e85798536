/*
 * Adds a file message and the file's stored content to a chat seed whose meeting link carries
 * type=2, then downloads that file through the chat's preview. It opens the room from the link,
 * starts the live and opens the files page from the more-functions dialog. The picker request that
 * upload starts is captured, the picker is built from its intent, and its first row is checked and
 * sent. The picker's result goes back to the files page by hand, and the server's meetingFiles
 * table must then hold that one file.
 */
package com.zennoria.meeting;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.ListView;
import android.widget.TextView;

import com.HBIS.yzj.AppStart;
import com.HBIS.yzj.R;
import com.galvonex.im.FilePreviewTest;
import com.galvonex.im.chat.ui.ChatActivity;
import com.galvonex.ui.activity.KdFileMainActivity;
import com.zennoria.meeting.call.ui.file.ShareFileListActivity;
import com.zennoria.meeting.call.ui.MeetingActivity;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import appserver.AppServer;

/**
 * A meeting's shared files: "upload" on the room's files page opens the app's file picker on the
 * files downloaded to this phone; the file picked is shared into the room's list on the meeting
 * server.
 */
@RunWith(RobolectricTestRunner.class)
public class MeetingFileUploadTest {

    @Test
    public void aDownloadedFilePickedForTheRoomIsSharedIntoItsList() throws Exception {
        String seed = CallMeetingFromChatTest.SEED.replace("gardavex://callmeetingapp", "gardavex://callmeetingapp?type=2");
        // Dropping the last two characters, which must close the messages array and the seed
        // object, lets a file message for f9 join the array; a files table holding that file's
        // five-byte content is then added before the object is closed.
        seed = seed.substring(0, seed.length() - 2)
                + ",{\"msgId\":\"m9\",\"groupId\":\"g1\",\"fromUserId\":\"u2\",\"nickname\":\"Bob Wu\",\"sendTime\":\"2024-05-01 10:00:01.000\","
                + "\"msgType\":8,\"content\":\"Minutes.txt\",\"param\":{\"file_id\":\"f9\",\"name\":\"Minutes.txt\",\"ext\":\"txt\",\"size\":\"5\"}}],"
                + "\"files\":[{\"fileId\":\"f9\",\"fileName\":\"Minutes.txt\",\"fileExt\":\"txt\",\"fileSize\":5,\"content\":\"hello\"}]}";
        ChatActivity chat = CallMeetingFromChatTest.openChat(AppStart.signIn(seed, "13800000001", "secret-1"));
        // The download must be done before the room opens, because the picker's list is built from
        // the files already on the phone.
        FilePreviewTest.readyForDownloads();
        FilePreviewTest.download(FilePreviewTest.openPreview(chat));

        TextView link = CallMeetingFromChatTest.withText(chat.getWindow().getDecorView(), CallMeetingFromChatTest.TEXT);
        ((Spanned) link.getText()).getSpans(0, 1, ClickableSpan.class)[0].onClick(link);
        MeetingActivity room = Robolectric.buildActivity(MeetingActivity.class, AppStart.nextStarted(chat, MeetingActivity.class)).setup().get();
        LiveRoomTest.startLive(room);
        LiveMoreTest.openMore(room).rootBinding().meetingDialogLiveMoreBfv0.performClick();
        ShareFileListActivity files = Robolectric.buildActivity(ShareFileListActivity.class,
                AppStart.nextStarted(room, ShareFileListActivity.class)).setup().get();

        CallMeetingFromChatTest.withText(files.getWindow().getDecorView(), files.getString(R.string.meeting_file_upload)).performClick();
        // A one-element array lets the lambda below keep the captured request, since a lambda can
        // only read effectively final locals.
        ShadowActivity.IntentForResult[] picking = {null};
        assertTrue(AppStart.waitFor(() -> (picking[0] = shadowOf(files).getNextStartedActivityForResult()) != null));
        KdFileMainActivity picker = Robolectric.buildActivity(KdFileMainActivity.class, picking[0].intent).setup().get();
        ((ListView) picker.findViewById(R.id.files_list)).setItemChecked(0, true);
        picker.findViewById(R.id.files_send).performClick();
        // Robolectric does not pass a started activity's result back by itself, so the picker's
        // result code and intent are handed to the files page with the request's own intent.
        shadowOf(files).receiveResult(picking[0].intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        JSONArray shared = AppServer.start(null).store().table("meetingFiles");
        // Exactly one row carrying the chat file's id f9 and its name shows that the picked
        // download was shared once, under its own id.
        assertTrue(shared.toString(), AppStart.waitFor(() -> shared.length() == 1
                && "f9".equals(shared.optJSONObject(0).optString("fileId"))
                && "Minutes.txt".equals(shared.optJSONObject(0).optString("fileName"))));
    }
}
