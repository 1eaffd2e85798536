/*
 * Exercises the file preview that a chat's file message opens. The seed adds one file message, its
 * stored five-byte file and a cloud disk app. openChat signs in, prepares the download directory
 * and waits for the app. openPreview then taps the named message and builds the preview from the
 * intent the chat started. download and openMore drive the preview's action button and its "more"
 * sheet, and FileReadersTest reuses openChat and openPreview. The tests check the downloaded
 * bytes, the toast shown when the file is gone, the album copy of a picture, the forward and cloud
 * disk actions, and the file id kept when a downloaded file is sent again from the chat.
 */
package com.galvonex.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.HBIS.yzj.AppStart;
import com.HBIS.yzj.R;
import com.dornemex.eas.eclite.ui.FilePreviewActivity;
import com.galvonex.docrest.safeconfig.FileSafeUtils;
import com.galvonex.filemanager.ui.activity.LocalFilePreviewUI;
import com.galvonex.newappcenter.dao.AppCenterDaoHelper;
import com.galvonex.ui.activity.KdFileMainActivity;
import com.galvonex.utils.AppDirs;
import com.galvonex.utils.MediaFileUtils;
import com.melvenix.android.dailog.FileGridOpBottomDialog;
import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;

import org.apache.commons.io.IOUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import appserver.AppServer;
import com.galvonex.im.chat.ui.ChatActivity;

/**
 * Files job 1: a file message of a chat opens the file preview (FilePreviewPresenter), which loads
 * the file's detail, downloads the file through the server stand-in on "download", records it and
 * opens it; its "more" sheet (FileGridOpBottomDialog) offers the file actions: forward opens the
 * chat picker, save to the cloud disk saves the file for the user on the server. The downloaded file,
 * sent from the chat's file entry, keeps its file id: the receiver opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class FilePreviewTest {
    /**
     * substring drops the last two characters of MessageTabTest.SEED, so that seed must end by
     * closing its messages array and then its object. The appended text adds message m9 to that
     * array, closes it, and adds the files and apps tables. The content "hello" is five bytes,
     * which matches size 5 and fileSize 5.
     */
    static final String SEED = MessageTabTest.SEED.substring(0, MessageTabTest.SEED.length() - 2)
            + ",{\"msgId\":\"m9\",\"groupId\":\"g1\",\"fromUserId\":\"u2\",\"nickname\":\"Bob Wu\",\"sendTime\":\"2024-05-01 10:00:03.000\","
            + "\"msgType\":8,\"content\":\"Minutes.txt\",\"param\":{\"file_id\":\"f9\",\"name\":\"Minutes.txt\",\"ext\":\"txt\",\"size\":\"5\"}}],"
            + "\"files\":[{\"fileId\":\"f9\",\"fileName\":\"Minutes.txt\",\"fileExt\":\"txt\",\"fileSize\":5,\"content\":\"hello\"}],"
            + "\"apps\":[{\"appId\":\"101091498\",\"appName\":\"Cloud disk\",\"appType\":2,\"categoryId\":1,\"categoryName\":\"Office\",\"gseq\":1,\"seq\":1}]}";

    /** Signed in on SEED, the chat's file message tapped: the preview it opens. */
    static FilePreviewActivity openPreview() throws Exception {
        // Opening the chat and tapping the message are separate steps, so tests that need the chat
        // itself can call the two halves.
        return openPreview(openChat());
    }

    static ChatActivity openChat() throws Exception {
        HomeMainFragmentActivity home = AppStart.signIn(SEED, "13800000001", "secret-1");
        // This must happen before any preview starts a download.
        readyForDownloads();
        // Waits until AppCenterDaoHelper can read the seeded cloud disk app, so no test starts
        // before that app is stored locally.
        assertTrue(AppStart.waitFor(() -> AppCenterDaoHelper.getAppById("101091498") != null));
        return ChatTest.openChat(home, "Project team");
    }

    /** Signed in, files may be downloaded here: the file settings allow it and the download directory has room. */
    public static void readyForDownloads() throws Exception {
        // The wait's result is asserted, so a file config that never opens fails here rather than
        // at the download.
        assertTrue(AppStart.waitFor(FileSafeUtils::isConfigOpen));
        new File(AppDirs.getUserDownloadPath()).mkdirs();
        // Registers 1000 blocks total, free and available for the download path with Robolectric's
        // StatFs, so a free-space check finds room.
        ShadowStatFs.registerStats(AppDirs.getUserDownloadPath(), 1000, 1000, 1000);
    }

    /** The preview's "download": the file goes into my files, and its local preview opens. */
    public static void download(FilePreviewActivity preview) throws Exception {
        TextView action = preview.findViewById(R.id.actionBtn);
        // Clicks only once the button shows the download label, so the click reaches the download
        // action and not an earlier state of the button.
        assertTrue(AppStart.waitFor(() -> action.isShown() && preview.getString(R.string.tip_spec_file_download).contentEquals(action.getText())));
        action.performClick();
        // The download is done when the preview starts LocalFilePreviewUI; the intent that
        // nextStarted returns is not needed here.
        AppStart.nextStarted(preview, LocalFilePreviewUI.class);
    }

    public static FilePreviewActivity openPreview(ChatActivity chat) throws Exception {
        // Defaults to the file message that SEED adds.
        return openPreview(chat, "Minutes.txt");
    }

    /** The chat's file message named name tapped: the preview it opens. */
    static FilePreviewActivity openPreview(ChatActivity chat, String name) throws Exception {
        View screen = chat.getWindow().getDecorView();
        // Waits for the message row before tapping it, because the chat fills its list
        // asynchronously.
        assertTrue(AppStart.waitFor(() -> MessageTabTest.withText(screen, name) != null));
        MessageTapsTest.tap(screen, name);
        // Robolectric does not run the started activity, so the preview is built from the captured
        // intent and setup runs its lifecycle.
        return Robolectric.buildActivity(FilePreviewActivity.class,
                AppStart.nextStarted(chat, FilePreviewActivity.class)).setup().get();
    }

    @Test
    public void aFileGoneFromTheServerShowsItNoLongerExistsInsteadOfThePreview() throws Exception {
        ChatActivity chat = openChat();
        // Empties the server's files table before the tap, so looking up the file's detail finds
        // nothing.
        JSONArray files = AppServer.start(null).store().table("files");
        while (files.length() > 0) {
            files.remove(0); // f9, seeded once for each test of the class
        }
        View screen = chat.getWindow().getDecorView();
        assertTrue(AppStart.waitFor(() -> MessageTabTest.withText(screen, "Minutes.txt") != null));
        MessageTapsTest.tap(screen, "Minutes.txt");
        // The chat shows the no-longer-exists toast instead of opening the preview.
        assertTrue(AppStart.waitFor(() -> chat.getString(R.string.fm_file_no_exist).equals(String.valueOf(ShadowToast.getTextOfLatestToast()))));
        // No activity was started, so the preview never opened.
        assertNull(shadowOf(chat).getNextStartedActivity());
    }

    /** The preview's "more" sheet, once it shows the forward item. */
    static View openMore(FilePreviewActivity preview) throws Exception {
        preview.getTitleBar().findViewById(R.id.btn_right).performClick();
        // The sheet is a dialog fragment, found by its tag once the right button's click has shown
        // it.
        assertTrue(AppStart.waitFor(() -> preview.getSupportFragmentManager()
                .findFragmentByTag(FileGridOpBottomDialog.Companion.getTAG()) != null));
        View sheet = preview.getSupportFragmentManager().findFragmentByTag(FileGridOpBottomDialog.Companion.getTAG()).getView();
        // Waits for the forward item, so callers get a sheet whose items are already filled.
        assertTrue(AppStart.waitFor(() -> MessageTabTest.withText(sheet, preview.getString(R.string.webview_foward)) != null));
        return sheet;
    }

    @Test
    public void aDownloadedPictureAlsoGoesIntoTheAlbum() throws Exception {
        // Renames the message and file to Site.jpg, turns both "txt" ext values into "jpg" and
        // changes id f9 to p9 throughout, so the same message becomes a picture.
        HomeMainFragmentActivity home = AppStart.signIn(SEED.replace("Minutes.txt", "Site.jpg").replace("\"txt\"", "\"jpg\"")
                .replace("\"f9\"", "\"p9\""),
                "13800000001", "secret-1");
        readyForDownloads();
        FilePreviewActivity preview = openPreview(ChatTest.openChat(home, "Project team"), "Site.jpg");
        TextView action = preview.findViewById(R.id.actionBtn);
        assertTrue(AppStart.waitFor(() -> action.isShown() && preview.getString(R.string.tip_spec_file_download).contentEquals(action.getText())));
        action.performClick();
        File album = MediaFileUtils.getPicturesDir();
        // Exactly one file lands in the pictures directory.
        assertTrue(AppStart.waitFor(() -> album.list() != null && album.list().length == 1));
        File copy = album.listFiles()[0];
        // The copy is a plain file named IMG_export_ followed by anything and ending in .jpg; its
        // name is the failure message.
        assertTrue(copy.getName(), copy.isFile() && copy.getName().matches("IMG_export_.*\\.jpg"));
    }

    @Test
    public void aFileMessageOpensThePreviewThatDownloadsAndOffersTheFileActions() throws Exception {
        FilePreviewActivity preview = openPreview();

        TextView action = preview.findViewById(R.id.actionBtn);
        String download = preview.getString(R.string.tip_spec_file_download);
        assertTrue(action.getText() + "", AppStart.waitFor(() -> action.isShown() && download.contentEquals(action.getText())));
        action.performClick();
        // The intent's EXTRA_FILE_PATH locates the downloaded copy.
        File file = new File(AppStart.nextStarted(preview, LocalFilePreviewUI.class).getStringExtra("EXTRA_FILE_PATH"));
        // The bytes read back equal the seeded content.
        assertEquals("hello", new String(Files.readAllBytes(file.toPath())));
        // After the download, the same button switches to the open-file label.
        assertEquals(preview.getString(R.string.file_open_file), action.getText().toString());

        View sheet = openMore(preview);
        String forward = preview.getString(R.string.webview_foward);
        // The sheet's texts are the failure message if the expected item is missing.
        assertTrue(AppStart.texts(sheet), AppStart.texts(sheet).contains(preview.getString(R.string.titlebar_popupwinodw_item_2pc)));
        MessageTapsTest.tap(sheet, forward);
        // nextStarted with null accepts any activity class; the class name is checked by its
        // suffix.
        assertTrue(AppStart.nextStarted(preview, null).getComponent().getClassName().endsWith("ForwardingSelectActivity"));
    }

    @Test
    public void thePreviewsSaveToCloudDiskSavesTheFileForTheUser() throws Exception {
        FilePreviewActivity preview = openPreview();
        MessageTapsTest.tap(openMore(preview), preview.getString(R.string.titlebar_popupwinodw_item_2kingdee));
        assertTrue(AppStart.waitFor(() -> preview.getString(R.string.save_success).equals(String.valueOf(ShadowToast.getTextOfLatestToast()))));
        // The server's cloudDisk table holds a record for f9 whose userId is u1, the signed-in
        // user.
        JSONObject saved = AppServer.start(null).store().find("cloudDisk", "fileId", "f9");
        assertEquals("u1", saved.getString("userId"));
    }

    @Test
    public void aDownloadedFileSentFromTheChatCarriesItsFileId() throws Exception {
        ChatActivity chat = openChat();
        // Downloads first, so the file is among the user's local files when the file picker lists
        // them.
        download(openPreview(chat));

        View screen = chat.getWindow().getDecorView();
        MessageTapsTest.tap(screen, chat.getString(R.string.chat_func_more));
        assertTrue(AppStart.waitFor(() -> MessageTabTest.withText(screen, chat.getString(R.string.chat_func_file)) != null));
        MessageTapsTest.tap(screen, chat.getString(R.string.chat_func_file));
        // The chat's file entry starts a picker for a result; it is captured so the result can be
        // handed back.
        ShadowActivity.IntentForResult picker = shadowOf(chat).getNextStartedActivityForResult();
        KdFileMainActivity files = Robolectric.buildActivity(KdFileMainActivity.class, picker.intent).setup().get();
        ((ListView) files.findViewById(R.id.files_list)).setItemChecked(0, true);
        // The send button sets the picker's result from the checked row.
        files.findViewById(R.id.files_send).performClick();
        // Hands the picker's result code and intent back to the chat, as Android would when the
        // picker finishes.
        shadowOf(chat).receiveResult(picker.intent, shadowOf(files).getResultCode(), shadowOf(files).getResultIntent());

        JSONArray messages = AppServer.start(null).store().table("messages");
        // Waits until the newest stored message comes from u1, which is the file just sent.
        assertTrue(AppStart.waitFor(() -> "u1".equals(messages.optJSONObject(messages.length() - 1).optString("fromUserId"))));
        // param is stored as a JSON string, so it is parsed a second time to read file_id.
        String fileId = new JSONObject(messages.getJSONObject(messages.length() - 1).getString("param")).optString("file_id");
        assertEquals("f9", fileId);
        // Fetches the file through the server's download URL for that id, the way a receiver
        // would.
        try (InputStream in = new URL(AppServer.start(null).url() + "/docrest/doc/user/downloadfile?fileId=" + fileId).openStream()) {
            assertEquals("hello", IOUtils.toString(in, "UTF-8")); // what the receiver opens
        }
    }
}
