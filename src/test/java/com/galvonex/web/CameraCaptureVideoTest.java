/*
 * Runs one full round trip of a page's video recording request. The page's bridge call starts the
 * capture screen for a result, and the test records on it and confirms on the screen that follows.
 * Robolectric does not pass results between activities, so the test hands each screen's result
 * back to the screen that started it. The recording's path is read from the capture intent's
 * extra. The same path keys the media metadata registrations and the final checks, and the
 * registrations are made before the confirming screen is built. The page's answer is read from the
 * last JavaScript its web view evaluated.
 */
package com.galvonex.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.HBIS.yzj.AppStart;
import com.HBIS.yzj.R;
import com.galvonex.camera.ui.activity.CameraCaptureActivity;
import com.galvonex.camera.ui.activity.CompleteVideoActivity;
import com.galvonex.utils.AppDirs;
import com.galvonex.utils.MediaFileUtils;
import com.galvonex.web.ui.WebActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.util.ArrayList;

/**
 * Files job 5, camera capture, the video half: a light app's page calls video.startRecord
 * (gardavex://video/startRecord), CameraCaptureActivity records over the camera stand-in, the
 * recording is taken on CompleteVideoActivity and handed back, and the page gets its localId (the
 * name video.play finds), duration, size and thumbnail (the frame Robolectric's media engine gives).
 */
@RunWith(RobolectricTestRunner.class)
public class CameraCaptureVideoTest {

    @Test
    public void aVideoFromTheCaptureScreenComesBackToThePageThatAsked() throws Exception {
        // The seed holds one account and one light app, 5006. The app's webUrl points at the page
        // with id "visits", which the seed's webPages serve.
        String seed = "{\"accounts\":[" + WebPageTest.ACCOUNT + "],"
                + "\"apps\":[{\"appId\":\"5006\",\"appName\":\"Site visits\",\"appType\":2,\"categoryId\":1,"
                + "\"categoryName\":\"Office\",\"gseq\":1,\"seq\":1,\"webUrl\":\"/web/page?id=visits\"}],"
                + "\"webPages\":[{\"id\":\"visits\",\"title\":\"Visits\",\"html\":\"<html><body>Visits</body></html>\"}]}";
        WebActivity activity = WebPageTest.openApp(seed, "5006");
        // The bridge object is only called after the web view has loaded a URL.
        assertTrue(AppStart.waitFor(() -> WebPageTest.lastUrl(activity) != null));
        WebView page = WebPageTest.webView(activity);
        // The callbackId "cb" in this link is the id the answer is later looked up by.
        JsBridgeTest.call(page, "gardavex://video/startRecord?callbackId=cb&data=" + Uri.encode("{}"));
        ShadowActivity.IntentForResult[] asked = {null};
        // Starts made without a result have requestCode -1 and also appear in this queue, so only
        // an entry with requestCode 0 or above is taken. The one-element array lets the lambda
        // hand out the match it found.
        assertTrue(AppStart.waitFor(() -> (asked[0] = shadowOf(activity).getNextStartedActivityForResult()) != null
                && asked[0].requestCode >= 0));
        assertEquals("com.galvonex.camera.capture", asked[0].intent.getAction());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The capture screen gets a copy of the intent. Changes it makes to its own intent
        // therefore do not touch the one matched in receiveResult further down.
        CameraCaptureActivity camera = Robolectric.buildActivity(CameraCaptureActivity.class, new Intent(asked[0].intent)).setup().get();
        View record = camera.findViewById(R.id.camera_shutter);
        // The first click starts recording. The clock is then polled until it shows 00:03, and the
        // second click stops, which gives a 3 s recording to match the 3000 ms duration registered
        // below.
        record.performClick();
        TextView time = camera.findViewById(R.id.camera_time);
        assertTrue(AppStart.waitFor(() -> "00:03".contentEquals(time.getText())));
        record.performClick();
        // Stopping starts the confirming screen for a result, and it is taken from the queue
        // without a filter.
        ShadowActivity.IntentForResult taking = shadowOf(camera).getNextStartedActivityForResult();
        // The recording is written to the output path that the page's request carried as an extra.
        String path = asked[0].intent.getStringExtra("extra_capture_output_path");
        assertEquals(CompleteVideoActivity.class.getName(), taking.intent.getComponent().getClassName());
        // The media engine's answer for the recording: a 320x240 video of 3 s and its middle frame.
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "320");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "240");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "3000");
        // Frame times are in microseconds, so 1,500,000 is 1.5 s, the middle of the 3000 ms video.
        ShadowMediaMetadataRetriever.addFrame(path, 1500000, Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888));

        CompleteVideoActivity take = Robolectric.buildActivity(CompleteVideoActivity.class, taking.intent).setup().get();
        ArrayList<View> sure = new ArrayList<>();
        // The confirm button is found by its localized "sure" text, and the first view that
        // matches is clicked.
        take.getWindow().getDecorView().findViewsWithText(sure, take.getString(R.string.sure), View.FIND_VIEWS_WITH_TEXT);
        sure.get(0).performClick();
        // The camera screen only finishes once it receives the confirming screen's result.
        shadowOf(camera).receiveResult(taking.intent, shadowOf(take).getResultCode(), shadowOf(take).getResultIntent());
        assertTrue(camera.isFinishing());

        // The camera's result goes back under the original request intent, which is what routes it
        // to the page's pending call.
        shadowOf(activity).receiveResult(asked[0].intent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        assertTrue(AppStart.waitFor(() -> String.valueOf(shadowOf(page).getLastEvaluatedJavascript()).contains("callback(\"cb\"")));
        JSONObject answer = JsBridgeTest.answer(page, "cb");
        assertEquals(answer.toString(), "true", answer.getString("success"));
        JSONObject video = answer.getJSONObject("data");
        // localId is a name, not a path, and findLocalFile resolves it back to the recorded file.
        assertEquals(path, MediaFileUtils.findLocalFile(activity, video.getString("localId"), null).getPath());
        // 3000 ms comes back as a duration of 3, in seconds.
        assertEquals(3, video.getInt("duration"));
        assertEquals(new File(path).length(), video.getLong("size"));
        // thumbnailId is a file name under the temp directory. Decoding that file gives the
        // 320-pixel-wide frame registered above.
        assertEquals(320, BitmapFactory.decodeFile(AppDirs.getTempDirPath() + video.getString("thumbnailId")).getWidth());
    }
}
