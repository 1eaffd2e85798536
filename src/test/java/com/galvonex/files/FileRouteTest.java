/*
 * Drives the app's file route API through Router2 after a real sign-in and checks four calls in a
 * fixed order. First, a file written only to its temp path is not yet known. Next,
 * sucDownloadFileFlow moves it to its final cache path and checkFileExistDb then reports it. Then
 * openLocalFile starts the local preview on that path, and moreFunc with type "2" starts a
 * forwarding screen. The call helper shares the home activity and the answer array with the test
 * and waits for each route callback, so the steps must run in this order.
 */
package com.galvonex.files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.os.Bundle;

import com.HBIS.yzj.AppStart;
import com.galvonex.filemanager.ui.activity.LocalFilePreviewUI;
import com.galvonex.framework.router.Router2;
import com.melvenix.android.domain.KdFileInfo;
import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

import filecache.YzjFileCache;
import route.RouteCallbackWithData;

/**
 * Job 3, the file route: gardavex://file/api/<api> through the app's router after sign-in. A
 * finished download (sucDownloadFileFlow) is moved to its place and recorded, checkFileExistDb then
 * finds it, openLocalFile opens it in the local preview and moreFunc forwards it to a chat.
 */
@RunWith(RobolectricTestRunner.class)
public class FileRouteTest {
    /**
     * Sign-in seed of one account; its userName and password match the credentials passed to
     * signIn.
     */
    static final String ACCOUNT = "{\"userName\":\"13800000001\",\"phone\":\"13800000001\",\"password\":\"secret-1\","
            + "\"userId\":\"u1\",\"name\":\"Ann Lee\",\"eid\":\"100\",\"openId\":\"o-ann\"}";
    /**
     * The same JSON feeds KdFileInfo.fromRouter and each route call, so the paths the test checks
     * come from the file description the route receives.
     */
    private static final String FILE = "{\"fileId\":\"f9\",\"fileName\":\"minutes.txt\",\"fileExt\":\"txt\",\"fileSize\":5}";

    private HomeMainFragmentActivity home;
    /**
     * answer[0] holds the callback's success flag and answer[1] its data; call resets answer[0] to
     * null so the wait only sees a fresh answer.
     */
    private final Object[] answer = new Object[2];

    @Test
    public void theFourFileCallsAnswerThroughTheRouter() throws Exception {
        home = AppStart.signIn("{\"accounts\":[" + ACCOUNT + "]}", "13800000001", "secret-1");
        KdFileInfo info = KdFileInfo.fromRouter(FILE);
        File temp = new File(YzjFileCache.getTempFilePath(info));
        temp.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(temp)) {
            // Five bytes, matching the fileSize of 5 in FILE.
            out.write("hello".getBytes());
        }
        // Before the download step the file exists only at its temp path, so the check answers
        // false.
        assertEquals(false, call("checkFileExistDb", FILE, null));

        assertEquals(true, call("sucDownloadFileFlow", FILE, null));
        File done = new File(YzjFileCache.getFilePath(info));
        assertTrue(done.exists());
        // The temp file is gone, so the step moved it rather than copying it.
        assertFalse(temp.exists());
        assertEquals(true, call("checkFileExistDb", FILE, null));

        assertEquals(true, call("openLocalFile", FILE, null));
        assertEquals(done.getPath(), AppStart.nextStarted(home, LocalFilePreviewUI.class).getStringExtra("EXTRA_FILE_PATH"));

        // With a type set, call returns at once, so this step is judged only by the activity it
        // starts.
        call("moreFunc", FILE, "2");
        assertTrue(AppStart.nextStarted(home, null).getComponent().getClassName().endsWith("ForwardingSelectActivity"));
    }

    private Object call(String api, String fileInfo, String type) throws Exception {
        answer[0] = null;
        Bundle extras = new Bundle();
        // The file JSON travels URI-encoded as the fileInfo string extra.
        extras.putString("fileInfo", Uri.encode(fileInfo));
        if (type != null) {
            extras.putString("type", type);
        }
        Router2.createRequest(home, "gardavex://file/api/" + api).withExtras(extras)
                .navigateWithCallback(new RouteCallbackWithData<Object>() {
                    @Override
                    public void onResult(boolean success, Object data) {
                        answer[0] = success;
                        answer[1] = data;
                    }
                });
        // Calls with a type skip the wait and the success assertion and return null.
        if (type != null) {
            return null;
        }
        // waitFor gives false if no callback arrives, and the message then names the api that
        // stayed silent.
        assertTrue(api + " answered", AppStart.waitFor(() -> answer[0] != null));
        assertEquals(true, answer[0]);
        return answer[1];
    }
}
