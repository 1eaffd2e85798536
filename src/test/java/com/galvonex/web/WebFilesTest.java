/*
 * Each test starts from the page that openPage opens and talks to it as the page would, through
 * bridge URLs with a callback id. It then plays every screen the call opens: it builds that
 * activity from the intent the page started for a result, acts on it, and hands its result back
 * with receiveResult. The answer is read from the last script the page evaluated, parsed by
 * result() or gathered per callback id by answers(). Picked content is either a file written under
 * external storage or a PNG made with ImageIO and registered on the content resolver.
 */
package com.galvonex.web;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ListView;

import com.HBIS.yzj.AppStart;
import com.HBIS.yzj.R;
import com.dornemex.eas.eclite.ui.FilePreviewActivity;
import com.dornemex.xuntong.lightapp.runtime.sa.utils.LocalIdUtils;
import com.galvonex.mediapicker.MediaPickerActivity;
import com.galvonex.mediapicker.widget.MPTouchImageView;
import com.galvonex.ui.activity.KdFileMainActivity;
import com.galvonex.utils.AppDirs;
import com.galvonex.web.ui.WebActivity;
import com.galvonex.web.sys.SysWebView;
import com.melvenix.android.domain.KdFileInfo;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import javax.imageio.ImageIO;

import app.util.DensityUtil;


/**
 * The file jobs of the web part on a light app's page opened from the app center after sign-in,
 * each a page's call by name that DefaultBridgeModule maps to its operation: selectFile through the file manager
 * (KdFileMainActivity), miniapp.chooseFile through the file chooser's source dialog and the
 * system's document picker, chooseImage through the media picker page over the system's picker (the chooser's
 * album through its preview, where the picture zooms), getLocalImgData reading a picked picture back,
 * anotherAppOpenFile into the file preview.
 */
@RunWith(RobolectricTestRunner.class)
public class WebFilesTest {
    /**
     * Both fields are replaced by openPage before each test.
     */
    private WebActivity activity;
    private SysWebView page;

    @Before
    public void openPage() throws Exception {
        String seed = "{\"accounts\":[" + WebPageTest.ACCOUNT + "],"
                + "\"apps\":[{\"appId\":\"5004\",\"appName\":\"Trips\",\"appType\":2,\"categoryId\":1,"
                + "\"categoryName\":\"Office\",\"gseq\":1,\"seq\":1,\"webUrl\":\"/web/page?id=trips\"}],"
                + "\"webPages\":[{\"id\":\"trips\",\"title\":\"Trips\",\"html\":\"<html><body>Trips</body></html>\"}]}";
        // App 5004 opens page "trips"; waiting for a loaded URL keeps bridge calls from arriving
        // before the page is up.
        activity = WebPageTest.openApp(seed, "5004");
        AppStart.waitFor(() -> WebPageTest.lastUrl(activity) != null);
        page = (SysWebView) WebPageTest.webView(activity);
    }

    @Test
    public void selectFileAnswersTheFilesPickedInTheFileManager() throws Exception {
        MyFilesTest.download("k1", "report.pdf", "quarterly", 1);
        MyFilesTest.download("k2", "notes.txt", "n", 2);
        call("selectFile", "{}");
        // selectFile must open the file manager for a result; its intent is replayed into a real
        // KdFileMainActivity.
        ShadowActivity.IntentForResult opened = startedForResult();
        KdFileMainActivity files = Robolectric.buildActivity(KdFileMainActivity.class, opened.intent).setup().get();
        ListView list = files.findViewById(R.id.files_list);
        // Row order is not assumed: the report's row is found by checking the first item's name.
        int report = list.getAdapter().getItem(0).equals("report.pdf") ? 0 : 1;
        list.setItemChecked(report, true);
        files.findViewById(R.id.files_send).performClick();
        ShadowActivity shadowFiles = shadowOf(files);
        // The file manager's own result code and intent go back to the page's activity as the
        // system would deliver them.
        shadowOf(activity).receiveResult(opened.intent, shadowFiles.getResultCode(), shadowFiles.getResultIntent());
        AppStart.waitFor(() -> lastScript().contains("files"));
        JSONObject picked = result().getJSONObject("data").getJSONArray("files").getJSONObject(0);
        // Only the one checked file is answered.
        assertEquals(1, result().getJSONObject("data").getJSONArray("files").length());
        assertEquals("report.pdf", picked.getString("fileName"));
        assertEquals("pdf", picked.getString("fileExt"));
        // 9 bytes, the length of "quarterly" given for report.pdf above.
        assertEquals(9, picked.getLong("fileSize"));
    }

    @Test
    public void aLaterSelectFileGetsTheFilesPickedForIt() throws Exception {
        MyFilesTest.download("k1", "report.pdf", "quarterly", 1);
        MyFilesTest.download("k2", "notes.txt", "n", 2);
        // sel1 sends with no rows tapped, sel2 with rows 0 and 1; only sel2 may be answered, and
        // with both files.
        pickFiles("sel1");
        pickFiles("sel2", 0, 1);
        Set<String> answers = answers("sel");
        // The message lists every answer found if more than one callback fired.
        assertEquals(answers.toString(), 1, answers.size());
        String answer = answers.iterator().next();
        assertTrue(answer, answer.contains("callback(\"sel2\"") && answer.contains("report.pdf") && answer.contains("notes.txt"));
    }

    /** The page's answers to callback ids starting with prefix, each seen as the main thread runs its tasks one at a time. */
    private Set<String> answers(String prefix) throws Exception {
        Set<String> answers = new HashSet<>();
        // 40 rounds of 25 ms give background work about a second to post its answers.
        for (int i = 0; i < 40; i++) {
            Thread.sleep(25);
            while (!shadowOf(Looper.getMainLooper()).isIdle()) {
                // One task at a time, reading the last script after each, so an answer that a
                // later task replaces is still caught; the set drops repeats.
                shadowOf(Looper.getMainLooper()).runOneTask();
                answers.add(lastScript());
            }
        }
        // With prefix "sel", answers for both sel1 and sel2 are kept.
        answers.removeIf(script -> !script.contains("callback(\"" + prefix));
        return answers;
    }

    /** The page's selectFile under callbackId, with the file manager's rows at positions tapped and sent. */
    private void pickFiles(String callbackId, int... positions) throws Exception {
        // Sent directly so each pick has its own callback id, unlike call(), which always uses
        // "cb".
        JsBridgeTest.call(page, "xuntong:selectFile:" + callbackId + ":" + Uri.encode("{}"));
        ShadowActivity.IntentForResult opened = startedForResult();
        KdFileMainActivity files = Robolectric.buildActivity(KdFileMainActivity.class, opened.intent).setup().get();
        ListView list = files.findViewById(R.id.files_list);
        for (int position : positions) {
            // Each position is clicked as a tap would be; with no positions nothing is chosen
            // before send.
            list.performItemClick(list.getChildAt(position), position, position);
        }
        files.findViewById(R.id.files_send).performClick();
        shadowOf(activity).receiveResult(opened.intent, shadowOf(files).getResultCode(), shadowOf(files).getResultIntent());
    }

    @Test
    public void chooseFileAnswersTheFilePickedFromTheDevice() throws Exception {
        // A real file in external storage's Download folder; "day one" is 7 bytes, the size
        // expected back.
        File plan = new File(Environment.getExternalStorageDirectory(), "Download/plan.txt");
        write(plan, "day one");
        call("miniapp.chooseFile", "{\"count\":1}");
        AppStart.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog sources = ShadowAlertDialog.getLatestAlertDialog();
        // Item 3 is the source that must open the system's document picker, as the next assertion
        // checks.
        shadowOf(sources).clickOnItem(3);
        ShadowActivity.IntentForResult opened = startedForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, opened.intent.getAction());
        // A file Uri is returned, so the answered path must equal the file's absolute path.
        shadowOf(activity).receiveResult(opened.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(plan)));
        AppStart.waitFor(() -> lastScript().contains("tempFiles"));
        JSONObject file = result().getJSONObject("data").getJSONArray("tempFiles").getJSONObject(0);
        assertEquals("plan.txt", file.getString("name"));
        assertEquals(plan.getAbsolutePath(), file.getString("path"));
        assertEquals(7, file.getLong("size"));
    }

    @Test
    public void chooseImageAnswersThePicturePickedOnTheDevice() throws Exception {
        ByteArrayOutputStream beach = new ByteArrayOutputStream();
        // A blank 40×30 PNG, so the answered picture can be checked by its pixel size.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", beach);
        call("chooseImage", "{\"type\":\"photo\"}");
        ShadowActivity.IntentForResult opened = startedForResult();
        MediaPickerActivity picker = Robolectric.buildActivity(MediaPickerActivity.class, opened.intent).setup().get();
        ShadowActivity.IntentForResult system = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, system.intent.getAction());
        assertEquals("image/*", system.intent.getType());
        Uri picked = Uri.parse("content://com.android.providers.media.documents/document/image%3A7");
        // The content Uri is backed by the PNG bytes through the shadow resolver, so the picker
        // can read it.
        shadowOf(picker.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(beach.toByteArray()));
        shadowOf(picker).receiveResult(system.intent, Activity.RESULT_OK, new Intent().setData(picked));
        // The picker finishes on its own once it has handled the pick; only then is its result
        // passed back.
        assertTrue(AppStart.waitFor(picker::isFinishing));
        shadowOf(activity).receiveResult(opened.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertTrue(AppStart.waitFor(() -> lastScript().contains("localId")));
        String localId = result().getJSONObject("data").getString("localId");
        // The localId maps back to a file that decodes as 40×30, the generated size.
        assertArrayEquals(new int[]{40, 30}, DensityUtil.getImageSize(LocalIdUtils.toPath(localId)));
        // getLocalImgData on that localId under callback id "img"; exactly one answer carrying
        // localData is expected.
        JsBridgeTest.call(page, "xuntong:getLocalImgData:img:" + Uri.encode(new JSONObject().put("localId", localId).toString()));
        Set<String> answers = answers("img");
        assertEquals(answers.toString(), 1, answers.size());
        assertTrue(answers.toString(), answers.iterator().next().contains("localData"));
    }

    @Test
    @Config(instrumentedPackages = "fileutils")
    public void chooseImageKeepsTwoPicturesPickedTogether() throws Exception {
        // isMulti asks for several pictures; the picks come back as ClipData instead of one data
        // Uri.
        call("chooseImage", "{\"type\":\"photo\",\"isMulti\":true}");
        ShadowActivity.IntentForResult opened = startedForResult();
        MediaPickerActivity picker = Robolectric.buildActivity(MediaPickerActivity.class, opened.intent).setup().get();
        ShadowActivity.IntentForResult system = shadowOf(picker).getNextStartedActivityForResult();
        ClipData clip = null;
        // Picture i is 20i×10i, so 20×10 and 40×20, each behind its own content Uri.
        for (int i = 1; i <= 2; i++) {
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(new BufferedImage(20 * i, 10 * i, BufferedImage.TYPE_INT_RGB), "png", png);
            Uri picked = Uri.parse("content://com.android.providers.media.documents/document/image%3A" + i);
            shadowOf(picker.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png.toByteArray()));
            // The first Uri creates the clip, the second is appended to it.
            if (clip == null) {
                clip = ClipData.newRawUri("pictures", picked);
            } else {
                clip.addItem(new ClipData.Item(picked));
            }
        }
        Intent pick = new Intent();
        pick.setClipData(clip);
        shadowOf(picker).receiveResult(system.intent, Activity.RESULT_OK, pick);
        for (int i = 0; i < 400 && !picker.isFinishing(); i++) { // the clock holds still: both picks in one millisecond
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Up to 400 rounds of 25 ms, idling the main looper each time, give the picker time to
        // finish before its result is read.
        shadowOf(activity).receiveResult(opened.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertTrue(AppStart.waitFor(() -> lastScript().contains("localIds")));
        // Two localIds, each the name of a file in the image cache folder.
        JSONArray ids = result().getJSONObject("data").getJSONArray("localIds");
        assertEquals(ids.toString(), 2, ids.length());
        Set<String> sizes = new HashSet<>();
        for (int i = 0; i < 2; i++) {
            sizes.add(Arrays.toString(DensityUtil.getImageSize(AppDirs.getImageCacheDir() + ids.getString(i))));
        }
        // Compared as a set since the order of the ids is not asserted; two distinct sizes show
        // neither pick overwrote the other.
        assertEquals(new HashSet<>(Arrays.asList("[20, 10]", "[40, 20]")), sizes);
    }

    @Test
    public void mediaPickerPreviewZoomsThePickedPicture() throws Exception {
        ByteArrayOutputStream beach = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", beach);
        call("miniapp.chooseFile", "{\"count\":1}");
        AppStart.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // Item 2 is the source that goes through the media picker and its preview.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        ShadowActivity.IntentForResult opened = startedForResult();
        MediaPickerActivity picker = Robolectric.buildActivity(MediaPickerActivity.class, opened.intent).setup().get();
        ShadowActivity.IntentForResult system = shadowOf(picker).getNextStartedActivityForResult();
        Uri picked = Uri.parse("content://com.android.providers.media.documents/document/image%3A9");
        shadowOf(picker.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(beach.toByteArray()));
        shadowOf(picker).receiveResult(system.intent, Activity.RESULT_OK, new Intent().setData(picked));
        ViewGroup[] root = {null};
        // Waits until the preview's first page shows the decoded picture at its 40-pixel source
        // width; root[0] keeps the preview root for later steps.
        assertTrue(AppStart.waitFor(() -> (root[0] = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content))
                .getChildAt(0)) != null && page(root[0]).largeImageView.getSWidth() == 40));
        MPTouchImageView page = page(root[0]);
        // Before zooming, the picture fits, so it cannot scroll right.
        assertFalse(page.canScrollHorizontally(1));
        long t = SystemClock.uptimeMillis();
        // Two down-up taps 100 ms apart at the same point form a double tap, after which the
        // zoomed picture must scroll right.
        for (long at : new long[]{t, t + 100}) {
            page.largeImageView.dispatchTouchEvent(MotionEvent.obtain(at, at, MotionEvent.ACTION_DOWN, 160, 200, 0));
            page.largeImageView.dispatchTouchEvent(MotionEvent.obtain(at, at + 20, MotionEvent.ACTION_UP, 160, 200, 0));
        }
        assertTrue(page.canScrollHorizontally(1));
        // The root's second child is clicked to confirm the pick; the picker's result then goes
        // back to the page.
        root[0].getChildAt(1).performClick();
        shadowOf(activity).receiveResult(opened.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertTrue(AppStart.waitFor(() -> lastScript().contains("tempFiles")));
        String path = result().getJSONObject("data").getJSONArray("tempFiles").getJSONObject(0).getString("path");
        // The answered file still decodes at 40×30, the picked picture's size.
        assertArrayEquals(new int[]{40, 30}, DensityUtil.getImageSize(path));
    }

    /** The first page of the media picker's preview: its pager is the root's first child. */
    private static MPTouchImageView page(ViewGroup root) {
        return (MPTouchImageView) ((ViewGroup) root.getChildAt(0)).getChildAt(0);
    }

    @Test
    public void openFileShowsTheFileInThePreview() throws Exception {
        // The call carries only the file's id, name and extension; the preview intent must hold
        // them in the KdFileInfo sent as "previewfile".
        call("anotherAppOpenFile", "{\"fileId\":\"f-7\",\"fileName\":\"budget.xlsx\",\"fileExt\":\"xlsx\"}");
        AppStart.waitFor(() -> lastScript().contains("success"));
        assertEquals("true", result().getString("success"));
        Intent preview = AppStart.nextStarted(activity, FilePreviewActivity.class);
        KdFileInfo file = (KdFileInfo) preview.getSerializableExtra("previewfile");
        assertEquals("f-7", file.getFileId());
        assertEquals("budget.xlsx", file.getFileName());
    }

    private void call(String name, String params) throws Exception {
        // Every call here uses callback id "cb", so result() reads whichever answer came last.
        JsBridgeTest.call(page, "xuntong:" + name + ":cb:" + Uri.encode(params));
    }

    /** The next screen the page's activity starts for a result (plain starts are passed over). */
    private ShadowActivity.IntentForResult startedForResult() throws Exception {
        ShadowActivity.IntentForResult[] next = {null};
        // A start without a result carries a negative request code and is skipped; polling goes on
        // until one with a code of 0 or more turns up.
        AppStart.waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivityForResult()) != null
                && next[0].requestCode >= 0);
        return next[0];
    }

    private static void write(File file, String text) throws Exception {
        // Creates missing parent folders, such as Download under external storage.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes("UTF-8"));
        }
    }

    private String lastScript() {
        // String.valueOf turns "no script evaluated yet" into "null", so contains checks never run
        // on null.
        return String.valueOf(shadowOf(page).getLastEvaluatedJavascript());
    }

    /** The result object of the last callback script, xunTongBridge.callback("cb", RESULT). */
    private JSONObject result() throws Exception {
        String script = lastScript();
        // Takes the text between the first comma and the last ')'. For callback("cb",
        // {"success":"true"}) that is {"success":"true"} with a leading space, which JSONObject
        // skips; the first comma works because the id "cb" has none.
        return new JSONObject(script.substring(script.indexOf(',') + 1, script.lastIndexOf(')')));
    }
}
