package com.galvonex.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.fragment.app.DialogFragment;

import com.HBIS.yzj.AppStart;
import com.HBIS.yzj.R;
import com.galvonex.attendance.AttendFaceTest;
import com.galvonex.attendance.ui.activity.SmartAttendHomeActivity;
import com.galvonex.attendance.ui.dialog.SACommTipDialog;
import com.galvonex.face.ui.FaceRecognizeActivity;
import com.galvonex.web.sys.SysWebView;
import com.galvonex.web.ui.WebActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;

import appserver.AppServer;

/**
 * Job 8, the attendance JS names on the page of a light app (autoSaveSignPhoto is answered through
 * the page's own call in JsBridgeTest): createSmartAttShortcut pins the home-screen shortcut of the
 * attendance home and tells the person how to allow it; faceInput enrols the face on the face page and
 * answers the page with the enrolled face. Both are the page's calls by name, which the app's
 * bridge (DefaultBridgeModule) maps to their operations.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AttendFaceTest.FrontCamera.class)
public class AttendJsNamesTest {

    @Test
    public void shortcutAndFaceInputFromThePage() throws Exception {
        String seed = "{\"accounts\":[" + WebPageTest.ACCOUNT + "],"
                + "\"apps\":[{\"appId\":\"5005\",\"appName\":\"Attendance rules\",\"appType\":2,\"categoryId\":1,"
                + "\"categoryName\":\"Office\",\"gseq\":1,\"seq\":1,\"webUrl\":\"/web/page?id=rules\"}],"
                + "\"webPages\":[{\"id\":\"rules\",\"title\":\"Rules\",\"html\":\"<html><body>Rules</body></html>\"}]}";
        WebActivity activity = WebPageTest.openApp(seed, "5005");
        AppStart.waitFor(() -> WebPageTest.lastUrl(activity) != null);
        SysWebView page = (SysWebView) WebPageTest.webView(activity);

        // createSmartAttShortcut: the shortcut opens the home to clock by itself; the tip's right button opens the app's settings
        JsBridgeTest.call(page, "xuntong:createSmartAttShortcut:cb1:" + Uri.encode("{}"));
        AppStart.waitFor(() -> !ShortcutManagerCompat.getShortcuts(activity, ShortcutManagerCompat.FLAG_MATCH_PINNED).isEmpty());
        Intent shortcut = ShortcutManagerCompat.getShortcuts(activity, ShortcutManagerCompat.FLAG_MATCH_PINNED).get(0).getIntent();
        assertEquals(SmartAttendHomeActivity.class.getName(), shortcut.getComponent().getClassName());
        assertEquals("auto", shortcut.getStringExtra("type"));
        DialogFragment[] tip = {null};
        AppStart.waitFor(() -> (tip[0] = (DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(SACommTipDialog.TAG)) != null && tip[0].getView() != null);
        tip[0].getView().findViewById(R.id.tvOk).performClick();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals(activity.getPackageName(), settings.getData().getSchemeSpecificPart());

        // faceInput: the face page's photo enrols the face on the server, and the page gets it
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(Camera.CameraInfo.CAMERA_FACING_FRONT, front);
        JsBridgeTest.call(page, "xuntong:faceInput:cb2:" + Uri.encode("{}"));
        ShadowActivity.IntentForResult[] next = {null};
        // plain starts (requestCode -1) are listed too: the face page is the one started for its result
        assertTrue(AppStart.waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivityForResult()) != null
                && next[0].requestCode >= 0));
        ShadowActivity.IntentForResult opened = next[0];
        assertEquals(FaceRecognizeActivity.class.getName(), opened.intent.getComponent().getClassName());
        FaceRecognizeActivity face = Robolectric.buildActivity(FaceRecognizeActivity.class, opened.intent).setup().get();
        face.findViewById(R.id.btnAction).performClick();
        AppStart.waitFor(face::isFinishing);
        shadowOf(activity).receiveResult(opened.intent, shadowOf(face).getResultCode(), shadowOf(face).getResultIntent());
        String script = JsBridgeTest.awaitScript(page, "\"cb2\"");
        JSONObject result = new JSONObject(script.substring(script.indexOf(',') + 1, script.lastIndexOf(')')));
        assertEquals(script, "true", result.getString("success"));
        JSONObject enrolled = AppServer.start(null).store().table("attendFaces").getJSONObject(0);
        assertEquals(enrolled.getString("faceId"), result.getJSONObject("data").getString("faceId"));
        assertEquals("PASS", result.getJSONObject("data").getString("verifyState"));
    }
}
