package com.galvonex.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.HBIS.yzj.AppStart;
import com.HBIS.yzj.R;
import com.dornemex.eas.eclite.ui.FilePreviewActivity;
import com.galvonex.docrest.safeconfig.FileSafeUtils;
import com.galvonex.filemanager.ui.activity.LocalFilePreviewUI;
import com.galvonex.utils.AppDirs;
import com.melvenix.android.dailog.FileGridOpBottomDialog;
import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.nio.file.Files;

import com.galvonex.im.chat.ui.ChatActivity;

/**
 * Files job 1: a file message of a chat opens the file preview (FilePreviewPresenter), which loads
 * the file's detail, downloads the file through the server stand-in on "download", records it and
 * opens it; its "more" sheet (FileGridOpBottomDialog) offers the file actions, and forward opens
 * the chat picker.
 */
@RunWith(RobolectricTestRunner.class)
public class FilePreviewTest {
    static final String SEED = MessageTabTest.SEED.substring(0, MessageTabTest.SEED.length() - 2)
            + ",{\"msgId\":\"m9\",\"groupId\":\"g1\",\"fromUserId\":\"u2\",\"nickname\":\"Bob Wu\",\"sendTime\":\"2024-05-01 10:00:03.000\","
            + "\"msgType\":8,\"content\":\"Minutes.txt\",\"param\":{\"file_id\":\"f9\",\"name\":\"Minutes.txt\",\"ext\":\"txt\",\"size\":\"5\"}}],"
            + "\"files\":[{\"fileId\":\"f9\",\"fileName\":\"Minutes.txt\",\"fileExt\":\"txt\",\"fileSize\":5,\"content\":\"hello\"}]}";

    @Test
    public void aFileMessageOpensThePreviewThatDownloadsAndOffersTheFileActions() throws Exception {
        HomeMainFragmentActivity home = AppStart.signIn(SEED, "13800000001", "secret-1");
        assertTrue(AppStart.waitFor(FileSafeUtils::isConfigOpen));
        new File(AppDirs.getUserDownloadPath()).mkdirs();
        ShadowStatFs.registerStats(AppDirs.getUserDownloadPath(), 1000, 1000, 1000);
        ChatActivity chat = ChatTest.openChat(home, "Project team");
        View screen = chat.getWindow().getDecorView();
        assertTrue(AppStart.waitFor(() -> MessageTabTest.withText(screen, "Minutes.txt") != null));
        MessageTapsTest.tap(screen, "Minutes.txt");
        FilePreviewActivity preview = Robolectric.buildActivity(FilePreviewActivity.class,
                AppStart.nextStarted(chat, FilePreviewActivity.class)).setup().get();

        TextView action = preview.findViewById(R.id.actionBtn);
        String download = preview.getString(R.string.tip_spec_file_download);
        assertTrue(action.getText() + "", AppStart.waitFor(() -> action.isShown() && download.contentEquals(action.getText())));
        action.performClick();
        File file = new File(AppStart.nextStarted(preview, LocalFilePreviewUI.class).getStringExtra("EXTRA_FILE_PATH"));
        assertEquals("hello", new String(Files.readAllBytes(file.toPath())));
        assertEquals(preview.getString(R.string.file_open_file), action.getText().toString());

        preview.getTitleBar().findViewById(R.id.btn_right).performClick();
        assertTrue(AppStart.waitFor(() -> preview.getSupportFragmentManager()
                .findFragmentByTag(FileGridOpBottomDialog.Companion.getTAG()) != null));
        View sheet = preview.getSupportFragmentManager().findFragmentByTag(FileGridOpBottomDialog.Companion.getTAG()).getView();
        String forward = preview.getString(R.string.webview_foward);
        assertTrue(AppStart.waitFor(() -> MessageTabTest.withText(sheet, forward) != null));
        assertTrue(AppStart.texts(sheet), AppStart.texts(sheet).contains(preview.getString(R.string.titlebar_popupwinodw_item_2pc)));
        MessageTapsTest.tap(sheet, forward);
        assertTrue(AppStart.nextStarted(preview, null).getComponent().getClassName().endsWith("ForwardingSelectActivity"));
    }
}
