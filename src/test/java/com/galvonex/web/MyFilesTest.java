/*
 * Opens the app's file browser from a light app page and checks its flows: picking files and
 * handing them back, the limit on ticked files, and deleting downloads. Before each test,
 * openMyFiles seeds an app and writes two downloads with their download-store records plus one
 * plain file under the local root. It then calls gotoMyFile and builds the MyFileActivity that
 * call started. The fields page, files and screen carry that state into the tests. The tap helper
 * searches whatever view screen holds, so screen is pointed at a new window before taps are made
 * there.
 */
package com.galvonex.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.view.View;

import com.HBIS.yzj.AppStart;
import com.HBIS.yzj.R;
import com.galvonex.account.login.fragment.EmailLoginTest;
import com.galvonex.filemanager.bean.FileBean;
import com.galvonex.filemanager.bean.YzjStorageData;
import com.galvonex.filemanager.ui.activity.FileStorageActivity;
import com.galvonex.utils.AppDirs;
import com.galvonex.web.ui.WebActivity;
import com.melvenix.android.data.prefs.UserPrefs;
import com.melvenix.android.ui.activity.MyFileActivity;
import com.melvenix.android.ui.view.TitleBar;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import appcore.AppPaths;
import filecache.YzjFileCache;

/**
 * Files job 2, my files: a page's gotoMyFile ("mydownload") opens MyFileActivity, where the file
 * explorer (FileSelectPresenter, FEAdapter) lists the files the app downloaded (the records of the
 * download store), opens the phone's storage and its directories, and hands the ticked files back
 * on confirm; its storage page (StoragePresenter, StoreModelPresenter) shows the downloads' size and
 * deletes the ticked downloads with their records. Nine files at most are ticked; a page's
 * selectFile in the personal space picks here.
 */
@RunWith(RobolectricTestRunner.class)
public class MyFilesTest {
    private WebActivity page;
    private MyFileActivity files;
    /**
     * The decor view that tap searches. Tests reassign it when they switch to another activity.
     */
    private View screen;

    @Before
    public void openMyFiles() throws Exception {
        String seed = "{\"accounts\":[" + WebPageTest.ACCOUNT + "],"
                + "\"apps\":[{\"appId\":\"5004\",\"appName\":\"Trips\",\"appType\":2,\"categoryId\":1,"
                + "\"categoryName\":\"Office\",\"gseq\":1,\"seq\":1,\"webUrl\":\"/web/page?id=trips\"}],"
                + "\"webPages\":[{\"id\":\"trips\",\"title\":\"Trips\",\"html\":\"<html><body>Trips</body></html>\"}]}";
        page = WebPageTest.openApp(seed, "5004");
        AppStart.waitFor(() -> WebPageTest.lastUrl(page) != null);
        // report.pdf holds "quarterly", 9 bytes, and old.log holds "log", 3 bytes, so the
        // downloads total 12 bytes. The storage page shows that total, and the download times 2
        // and 1 are stored in their records.
        download("k1", "report.pdf", "quarterly", 2);
        download("k2", "old.log", "log", 1);
        // This file sits outside the download store, so it is only reachable through the phone
        // storage entry. "day one" is 7 bytes.
        write(new File(AppPaths.LOCAL_ROOT, "plans/trip.txt"), "day one");

        JsBridgeTest.call(WebPageTest.webView(page), "xuntong:gotoMyFile:cb:" + Uri.encode("{\"tag\":\"mydownload\"}"));
        // nextStarted gives the intent the page used to start MyFileActivity, and the test builds
        // that activity from it.
        files = Robolectric.buildActivity(MyFileActivity.class, AppStart.nextStarted(page, MyFileActivity.class)).setup().get();
        screen = files.getWindow().getDecorView();
        assertEquals(files.getString(R.string.myfile_download_byme), ((TitleBar) files.findViewById(R.id.titlebar)).getTopTitle());
        // The list loads asynchronously, so the test waits for a row. On failure it reports all
        // visible texts.
        assertTrue(AppStart.texts(screen), AppStart.waitFor(() -> EmailLoginTest.withText(screen, "report.pdf") != null));
    }

    @Test
    public void myFilesListsTheDownloadsBrowsesThePhoneStorageAndHandsThePickedFilesBack() throws Exception {
        assertTrue(AppStart.texts(screen).contains("old.log"));
        // Ticks a download, opens phone storage, enters the plans directory and ticks trip.txt.
        // The result list is checked in the order the files were ticked.
        tap("report.pdf");
        tap(files.getString(R.string.fe_phone_storage));
        tap("plans");
        tap("trip.txt");
        files.findViewById(R.id.fe_send).performClick();

        assertTrue(files.isFinishing());
        ShadowActivity shadow = shadowOf(files);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // The ticked files come back as FileBeans under the extra_select_data key.
        ArrayList<FileBean> picked = shadow.getResultIntent().getParcelableArrayListExtra("extra_select_data");
        assertEquals(2, picked.size());
        assertEquals(AppDirs.getUserDownloadPath() + "report.pdf", picked.get(0).getPath());
        assertEquals(new File(AppPaths.LOCAL_ROOT, "plans/trip.txt").getPath(), picked.get(1).getPath());
        // 7 is the byte length of "day one".
        assertEquals(7, picked.get(1).getSize());
    }

    @Test
    public void aPagesSelectFileInThePersonalSpaceGetsTheFilesPickedHere() throws Exception {
        // With this preference on, the page's selectFile is expected to open this picker in select
        // mode.
        UserPrefs.getInstance().putBool("PersonalSpace", true);
        JsBridgeTest.call(WebPageTest.webView(page), "xuntong:selectFile:sel:" + Uri.encode("{}"));
        ShadowActivity.IntentForResult[] opened = {null};
        // the page's earlier gotoMyFile start is still queued: the picker is the start in select mode
        assertTrue(AppStart.waitFor(() -> (opened[0] = shadowOf(page).getNextStartedActivityForResult()) != null
                && opened[0].intent.getBooleanExtra("selectFileMode", false)));
        files = Robolectric.buildActivity(MyFileActivity.class, opened[0].intent).setup().get();
        screen = files.getWindow().getDecorView();
        tap("report.pdf");
        files.findViewById(R.id.fe_send).performClick();
        // The picker's result is handed back to the page by hand, and the page then answers its
        // "sel" callback.
        shadowOf(page).receiveResult(opened[0].intent, shadowOf(files).getResultCode(), shadowOf(files).getResultIntent());
        JSONObject answer = JsBridgeTest.answer(WebPageTest.webView(page), "sel");
        assertTrue(answer.toString(), answer.has("data"));
        JSONObject file = answer.getJSONObject("data").getJSONArray("files").getJSONObject(0);
        // fileId is the key of the download record, k1, and fileSize is the 9 bytes of
        // "quarterly".
        assertEquals("k1", file.getString("fileId"));
        assertEquals("report.pdf", file.getString("fileName"));
        assertEquals(9, file.getLong("fileSize"));
    }

    @Test
    @Config(qualifiers = "w360dp-h1400dp")
    public void aTenthFileIsNotTickedAndNineGoBack() throws Exception {
        // Writes eight 2-byte files, f1.txt to f8.txt, into one directory.
        for (int i = 1; i <= 8; i++) {
            write(new File(AppPaths.LOCAL_ROOT, "bulk/f" + i + ".txt"), "f" + i);
        }
        // Two downloads plus f1 to f7 make nine ticks. The tap on f8.txt is the tenth and is
        // refused with the over-limit toast.
        tap("report.pdf");
        tap("old.log");
        tap(files.getString(R.string.fe_phone_storage));
        tap("bulk");
        for (int i = 1; i <= 8; i++) {
            tap("f" + i + ".txt");
        }
        assertEquals(files.getString(R.string.fe_file_amount_over_limit, 9), ShadowToast.getTextOfLatestToast());
        files.findViewById(R.id.fe_send).performClick();
        ArrayList<FileBean> picked = shadowOf(files).getResultIntent().getParcelableArrayListExtra("extra_select_data");
        assertEquals(9, picked.size());
        // f8.txt, the refused tenth file, is not among the files returned.
        assertFalse(picked.toString(), picked.stream().anyMatch(bean -> bean.getName().equals("f8.txt")));
    }

    @Test
    public void theStoragePageDeletesTheTickedDownloadsWithTheirRecords() throws Exception {
        // The manage button starts the storage page, which the test builds from the started
        // intent.
        files.findViewById(R.id.fe_manage).performClick();
        FileStorageActivity storage = Robolectric.buildActivity(FileStorageActivity.class,
                AppStart.nextStarted(files, FileStorageActivity.class)).setup().get();
        View page = storage.getWindow().getDecorView();
        assertTrue(AppStart.waitFor(() -> EmailLoginTest.withText(page, "old.log") != null));
        // The size line reads 12, the 9 bytes of report.pdf plus the 3 bytes of old.log.
        assertTrue(AppStart.texts(page), AppStart.waitFor(() -> AppStart.texts(page).contains(
                storage.getString(R.string.fm_download_file_manage) + " 12")));

        // tap now searches the storage page instead of the file list.
        screen = page;
        tap("old.log");
        storage.findViewById(R.id.fm_delete).performClick();
        assertTrue(AppStart.waitFor(() -> EmailLoginTest.withText(page, "old.log") == null));
        assertTrue(AppStart.texts(page).contains("report.pdf"));
        // Deleting removes both the file on disk and its download record, and leaves the other
        // download's record intact.
        assertFalse(new File(AppDirs.getUserDownloadPath(), "old.log").exists());
        assertEquals(null, YzjFileCache.findDataByKey("old.log"));
        assertEquals("k1", YzjFileCache.findDataByKey("report.pdf").fileKey);
    }

    /** Taps the row that shows the text, once it shows. */
    private void tap(String text) throws Exception {
        assertTrue(AppStart.texts(screen), AppStart.waitFor(() -> EmailLoginTest.withText(screen, text) != null));
        View view = EmailLoginTest.withText(screen, text);
        // The matched view is often a text inside the row. The loop climbs parents until it
        // reaches the first clickable ancestor, which takes the click.
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /**
     * Writes the content into the user download directory and saves a matching record to the
     * download store. fileSize is content.length(), which equals the byte count for ASCII content.
     */
    public static void download(String key, String name, String content, long time) throws Exception {
        write(new File(AppDirs.getUserDownloadPath(), name), content);
        YzjStorageData record = new YzjStorageData();
        record.fileKey = key;
        record.fileName = name;
        record.displayName = name;
        record.fileSize = content.length();
        record.downloadTime = time;
        // The record's source is derived from the same key that identifies the file.
        record.source = YzjStorageData.generateFileIdSource(key);
        YzjFileCache.saveStorageData(record);
    }

    private static void write(File file, String text) throws Exception {
        // Creates missing parent directories first. The stream is closed by try-with-resources
        // even if the write fails.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes("UTF-8"));
        }
    }
}
