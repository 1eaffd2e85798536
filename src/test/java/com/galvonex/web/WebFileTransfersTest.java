/*
 * Runs the three transfers in order on one stored file, so the serverId that uploadImage answers
 * feeds both downloads. Each call is sent as a bridge URL and its answer read back by callback id
 * through JsBridgeTest. The upload is checked against the local test server's store, and each
 * download is compared byte for byte with the uploaded picture.
 */
package com.galvonex.web;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.net.Uri;
import android.webkit.WebView;

import com.HBIS.yzj.AppStart;
import com.dornemex.xuntong.lightapp.runtime.sa.utils.LocalIdUtils;
import com.galvonex.utils.AppDirs;
import com.galvonex.web.ui.WebActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import appserver.AppServer;

/**
 * The web part's file transfers on a light app's page: uploadImage sends the picture to the file
 * service's upload address for its business type and answers the stored file's id; downloadImage
 * and downloadVoice fetch a stored file and answer where it stands once downloaded.
 */
@RunWith(RobolectricTestRunner.class)
public class WebFileTransfersTest {

    @Test
    public void uploadedPicturesAreStoredAndDownloadedBackToThePage() throws Exception {
        String seed = "{\"accounts\":[" + WebPageTest.ACCOUNT + "],"
                + "\"apps\":[{\"appId\":\"5004\",\"appName\":\"Trips\",\"appType\":2,\"categoryId\":1,"
                + "\"categoryName\":\"Office\",\"gseq\":1,\"seq\":1,\"webUrl\":\"/web/page?id=trips\"}],"
                + "\"webPages\":[{\"id\":\"trips\",\"title\":\"Trips\",\"html\":\"<html><body>Trips</body></html>\"}]}";
        WebActivity activity = WebPageTest.openApp(seed, "5004");
        // Waits until the page has loaded a URL before bridge calls are sent.
        AppStart.waitFor(() -> WebPageTest.lastUrl(activity) != null);
        WebView page = WebPageTest.webView(activity);
        byte[] picture = "a picture of pier 5".getBytes(StandardCharsets.UTF_8);
        // The picture is written to the app's temp folder and addressed by the local id made from
        // its absolute path.
        File taken = new File(AppDirs.getTempDirPath(), "pier5.jpg");
        Files.write(taken.toPath(), picture);

        call(page, "uploadImage", "up", new JSONObject().put("localId", LocalIdUtils.toLocalId(taken.getAbsolutePath())));
        String serverId = JsBridgeTest.answer(page, "up").getJSONObject("data").getString("serverId");
        JSONObject stored = AppServer.start(null).store().find("attendFiles", "fileId", serverId);
        assertEquals("pier5.jpg", stored.getString("fileName"));
        // The stored record must keep the file's name and carry bizkey "temp".
        assertEquals("temp", stored.getString("bizkey"));

        call(page, "downloadImage", "down", new JSONObject().put("serverId", serverId));
        // downloadImage answers the serverId itself as localId, and the file lands in app 5004's
        // web image folder under that name.
        assertEquals(serverId, JsBridgeTest.answer(page, "down").getJSONObject("data").getString("localId"));
        assertArrayEquals(picture, Files.readAllBytes(new File(AppDirs.getUserImageWebViewPath("5004") + serverId).toPath()));

        call(page, "downloadVoice", "voice", new JSONObject().put("serverId", serverId));
        // downloadVoice answers a file path instead, which is read directly.
        String voice = JsBridgeTest.answer(page, "voice").getJSONObject("data").getString("localId");
        assertArrayEquals(picture, Files.readAllBytes(new File(voice).toPath()));
    }

    private static void call(WebView page, String name, String callbackId, JSONObject params) throws Exception {
        // Fields are joined with colons, and the JSON is URL-encoded so its own colons become %3A
        // and the four parts stay apart.
        JsBridgeTest.call(page, "xuntong:" + name + ":" + callbackId + ":" + Uri.encode(params.toString()));
    }
}
