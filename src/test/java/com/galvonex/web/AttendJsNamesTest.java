package com.galvonex.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.provider.Settings;

import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.fragment.app.DialogFragment;

import com.HBIS.yzj.AppStart;
import com.HBIS.yzj.R;
import com.dornemex.xuntong.lightapp.runtime.bridge.operation.BaseOperation;
import com.dornemex.xuntong.lightapp.runtime.bridge.operation.CheckinShortcutOperation;
import com.dornemex.xuntong.lightapp.runtime.bridge.operation.FaceEnrollOperation;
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
import callback.IntentCallback;
import callback.JsCallback;
import jsbridge.JsRequest;
import jsbridge.JsResponse;
import ui.web.ActivityResultListener;

/**
 * Job 8, the attendance JS names on the page of a light app (autoSaveSignPhoto is answered through
 * the page's own call in JsBridgeTest): createSmartAttShortcut pins the home-screen shortcut of the
 * attendance home and tells the person how to allow it; faceInput enrols the face on the face page and
 * answers the page with the enrolled face. They are started the way the bridge dispatcher starts them
 * (DefaultBridgeModule, which maps these names, is not in the build yet).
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
        JsCallback results = new JsCallback();

        // createSmartAttShortcut: the shortcut opens the home to clock by itself; the tip's right button opens the app's settings
        call(new CheckinShortcutOperation(activity), page, results, "createSmartAttShortcut", "{}");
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
        call(new FaceEnrollOperation(activity), page, results, "faceInput", "{}");
        ShadowActivity.IntentForResult opened = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(FaceRecognizeActivity.class.getName(), opened.intent.getComponent().getClassName());
        FaceRecognizeActivity face = Robolectric.buildActivity(FaceRecognizeActivity.class, opened.intent).setup().get();
        face.findViewById(R.id.btnAction).performClick();
        AppStart.waitFor(face::isFinishing);
        results.onActivityResult(opened.requestCode, shadowOf(face).getResultCode(), shadowOf(face).getResultIntent());
        String[] script = {""};
        AppStart.waitFor(() -> (script[0] = String.valueOf(shadowOf(page).getLastEvaluatedJavascript())).contains("faceId"));
        JSONObject result = new JSONObject(script[0].substring(script[0].indexOf(',') + 1, script[0].lastIndexOf(')')));
        assertEquals(script[0], "true", result.getString("success"));
        JSONObject enrolled = AppServer.start(null).store().table("attendFaces").getJSONObject(0);
        assertEquals(enrolled.getString("faceId"), result.getJSONObject("data").getString("faceId"));
        assertEquals("PASS", result.getJSONObject("data").getString("verifyState"));
    }

    /** As BridgeDispatcher.handleXuntong runs an operation for the page's call. */
    private static void call(BaseOperation operation, SysWebView page, JsCallback results, String name, String params) throws Exception {
        JsRequest request = new JsRequest(name, "cb", new JSONObject(params));
        JsResponse response = new JsResponse(page, null, "cb");
        operation.start(page, request, response, results, new IntentCallback());
        if (operation instanceof ActivityResultListener && !response.isSent()) {
            results.register((ActivityResultListener) operation);
        }
        if (!response.isAsync()) {
            response.send();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
