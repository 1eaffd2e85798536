/*
 * Registers Pictures as the provider for the "media" authority, signs in, opens the Notes mini app
 * (id 7001) and turns on screenshot recording through the page's JS bridge. The test then adds a
 * row named and sized like a screenshot to the provider's cursor and notifies the external images
 * URI, so the app re-queries, sees the new picture and reports it. It passes once the server
 * stores a screenshotReports row whose fileOid is the mini app's id. Pictures.ROWS is static, so
 * rows added here stay in the cursor for later queries in the same JVM.
 */
package com.HBIS.yzj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.WebView;

import com.galvonex.web.JsBridgeTest;
import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import appserver.AppServer;

/**
 * A mini app whose page turns recordScreenshotsInfo on: a screenshot the user takes of it (a new picture the device
 * stores, named and sized as one) is reported to the server with the mini app's id.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ScreenshotReportTest {

    /** The device's pictures: the rows the test stores. */
    public static class Pictures extends ContentProvider {
        /**
         * One cursor shared by the test, which adds rows, and by every query, which returns this
         * same object.
         */
        static final MatrixCursor ROWS = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATE_ADDED, MediaStore.Images.Media.DATE_TAKEN,
                MediaStore.Images.Media.WIDTH, MediaStore.Images.Media.HEIGHT});

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The same cursor is handed out on every query, so it is rewound first; otherwise a
            // second reader would start past the last row and see nothing.
            ROWS.moveToPosition(-1);
            return ROWS;
        }

        /**
         * The provider answers only queries; type lookups, inserts, deletes and updates do
         * nothing.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * One mini app, Notes with id 7001, in a single app group; its page is the one index.html
     * file.
     */
    private static final String SEED = "{\"apps\":["
            + "{\"appId\":\"7001\",\"appName\":\"Notes\",\"appType\":2,\"miniApp\":true,"
            + "\"categoryId\":1,\"categoryName\":\"Office\",\"gseq\":1,\"seq\":1}],"
            + "\"appTypeGroups\":[{\"id\":\"g1\",\"name\":\"All\",\"appIds\":[\"7001\"]}],"
            + "\"miniApps\":[{\"appId\":\"7001\",\"pid\":\"9\",\"files\":{\"index.html\":\"<html><title>Notes</title>notes</html>\"}}]}";

    @Test
    public void aScreenshotOfTheRecordingPageIsReported() throws Exception {
        // Registered before sign-in so that any query the app makes against the "media" authority
        // already reaches Pictures.
        Robolectric.setupContentProvider(Pictures.class, "media");
        HomeMainFragmentActivity home = AppCenterStart.signIn(SEED);
        AppServer server = AppServer.start(null);
        AppCenterStart.tapTab(home, "Apps");
        AppCenterStart.tap(AppCenterStart.waitForText(home.getWindow().getDecorView(), "Notes"));
        Activity miniApp = AppCenterStart.open(AppStart.nextStarted(home, null));
        WebView[] page = {null};
        // Waits until the mini app's window holds a web view, keeping it in the one-slot array.
        assertTrue(AppStart.waitFor(() -> (page[0] = AppCenterStart.webView(miniApp.getWindow().getDecorView())) != null));
        // Bridge call format is "xuntong:" method, callback id and URL-encoded JSON parameters,
        // each separated by a colon; m1 is the id the answer is then read under.
        JsBridgeTest.call(page[0], "xuntong:recordScreenshotsInfo:m1:" + Uri.encode("{\"recordScreenshotsInfo\":true}"));
        // The answer to m1 is taken before the screenshot row is added, so recording is on when
        // the change arrives.
        JsBridgeTest.answer(page[0], "m1");

        long now = System.currentTimeMillis();
        // The name carries the current time in yyyyMMdd-HHmmss form with a .png extension, as a
        // device's screenshot file name would.
        String name = "Screenshot_" + new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.getDefault()).format(new Date(now)) + ".png";
        // DATE_ADDED is in seconds (now / 1000) and DATE_TAKEN in milliseconds; 720 by 1280
        // matches a phone screen, and the path lies in a Screenshots folder.
        Pictures.ROWS.addRow(new Object[]{"/storage/emulated/0/Pictures/Screenshots/" + name, name, now / 1000, now, 720, 1280});
        // Without this notification nothing prompts a new query, and the added row would never be
        // read.
        home.getContentResolver().notifyChange(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null);
        JSONObject[] report = {null};
        // The report is keyed by fileOid, which holds the mini app's id 7001.
        assertTrue(AppStart.waitFor(() -> (report[0] = server.store().find("screenshotReports", "fileOid", "7001")) != null));
        // The server keeps the report flag as the string "true", not a boolean.
        assertEquals("true", report[0].getString("report"));
    }
}
