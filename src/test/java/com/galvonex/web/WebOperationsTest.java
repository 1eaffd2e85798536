package com.galvonex.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.HBIS.yzj.AppStart;
import com.HBIS.yzj.R;

import com.dornemex.xuntong.lightapp.runtime.bridge.operation.BaseOperation;
import com.dornemex.xuntong.lightapp.runtime.bridge.operation.BaseOperation2;
import com.dornemex.xuntong.lightapp.runtime.bridge.operation.ClipBoardOperation;
import com.dornemex.xuntong.lightapp.runtime.bridge.operation.DateRangePickerOperation;
import com.dornemex.xuntong.lightapp.runtime.bridge.operation.AdminQueryOperation;
import com.dornemex.xuntong.lightapp.runtime.bridge.operation.GotoLightAppOperation;
import com.dornemex.xuntong.lightapp.runtime.bridge.operation.SignatureOperation;
import com.dornemex.xuntong.lightapp.runtime.bridge.operation.PhoneInfoOperation;
import com.galvonex.func.calendar.RangeCalendarActivity;
import com.galvonex.ui.activity.app.SignaturePadActivity;
import com.galvonex.web.sys.SysWebView;
import com.galvonex.web.ui.WebActivity;
import com.galvonex.web.view.WebInstanceBindingWrapper;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import appserver.AppServer;

import callback.IntentCallback;
import callback.JsCallback;
import jsbridge.JsRequest;
import jsbridge.JsResponse;
import storage.StorageGetItemOperation;
import storage.StorageSetItemOperation;
import ui.web.ActivityResultListener;
import webapi.AppIdHolder;

/**
 * The operations of the web part, on the page of a light app opened from the app center after
 * sign-in, started the way the bridge dispatcher starts them for the page's call (DefaultBridgeModule,
 * which maps the names to them, is not in the build yet): storage.* per light app, dateRangePicker
 * through RangeCalendarActivity, clipBoard, gotoLightApp, getPhoneOSInfo, getAdminOpenId,
 * signaturePad.
 */
@RunWith(RobolectricTestRunner.class)
public class WebOperationsTest {
    private WebActivity activity;
    private SysWebView page;
    private WebInstanceBindingWrapper binder;
    private final JsCallback results = new JsCallback();

    @Before
    public void openPage() throws Exception {
        String seed = "{\"accounts\":[" + WebPageTest.ACCOUNT + "],"
                + "\"apps\":[{\"appId\":\"5004\",\"appName\":\"Trips\",\"appType\":2,\"categoryId\":1,"
                + "\"categoryName\":\"Office\",\"gseq\":1,\"seq\":1,\"webUrl\":\"/web/page?id=trips\"}],"
                + "\"webPages\":[{\"id\":\"trips\",\"title\":\"Trips\",\"html\":\"<html><body>Trips</body></html>\"}]}";
        activity = WebPageTest.openApp(seed, "5004");
        AppStart.waitFor(() -> WebPageTest.lastUrl(activity) != null);
        WebView web = WebPageTest.webView(activity);
        page = (SysWebView) web;
        binder = new WebInstanceBindingWrapper();
        binder.bindActivity(activity);
    }

    @Test
    public void storageIsKeptPerLightApp() throws Exception {
        storage(new StorageSetItemOperation(), "app1", "{\"key\":\"k\",\"value\":\"v1\"}");
        assertEquals("true", result().getString("success"));
        storage(new StorageGetItemOperation(), "app1", "{\"key\":\"k\"}");
        assertEquals("v1", result().getJSONObject("data").getString("value"));
        storage(new StorageGetItemOperation(), "app2", "{\"key\":\"k\"}");
        assertTrue(result().getJSONObject("data").isNull("value"));
        storage(new StorageGetItemOperation(), null, "{\"key\":\"k\"}");
        assertEquals("storage needs a light app", result().getString("error"));
    }

    @Test
    public void dateRangePickerAnswersTheRangePickedInTheCalendar() throws Exception {
        DateRangePickerOperation bad = new DateRangePickerOperation(activity);
        call(bad, "dateRangePicker", "{\"availableDateStart\":\"2026-01-01\"}");
        assertEquals("error params", result().getString("error"));

        DateRangePickerOperation picker = new DateRangePickerOperation(activity);
        call(picker, "dateRangePicker", "{\"availableDateStart\":\"2026-01-01\",\"availableDateEnd\":\"2026-12-31\","
                + "\"selectedDateStart\":\"2026-03-02\",\"selectedDateEnd\":\"2026-03-05\"}");
        ShadowActivity.IntentForResult opened = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(RangeCalendarActivity.class.getName(), opened.intent.getComponent().getClassName());
        RangeCalendarActivity calendar = Robolectric.buildActivity(RangeCalendarActivity.class, opened.intent).setup().get();
        calendar.findViewById(R.id.tv_ok).performClick();
        ShadowActivity shadowCalendar = shadowOf(calendar);
        assertEquals(Activity.RESULT_OK, shadowCalendar.getResultCode());
        results.onActivityResult(opened.requestCode, shadowCalendar.getResultCode(), shadowCalendar.getResultIntent());
        idle();
        JSONObject data = result().getJSONObject("data");
        assertEquals("2026-03-02", data.getString("selectedDateStart"));
        assertEquals("2026-03-05", data.getString("selectedDateEnd"));
    }

    @Test
    public void clipBoardKeepsWhatThePageSets() throws Exception {
        call(new ClipBoardOperation(activity), "clipBoard", "{\"type\":\"setString\",\"string\":\"a b\"}");
        assertEquals("true", result().getString("success"));
        call(new ClipBoardOperation(activity), "clipBoard", "{\"type\":\"getString\"}");
        assertEquals("a+b", result().getJSONObject("data").getString("string"));
        call(new ClipBoardOperation(activity), "clipBoard", "{\"type\":\"other\"}");
        assertEquals("false", result().getString("success"));
    }

    @Test
    public void gotoLightAppOpensTheAppThePageNames() throws Exception {
        call(new GotoLightAppOperation(activity), "gotoLightApp", "{\"appId\":\"5004\",\"appName\":\"Trips\"}");
        Intent opened = AppStart.nextStarted(activity, WebActivity.class);
        assertEquals("true", result().getString("success"));
        WebActivity trips = Robolectric.buildActivity(WebActivity.class, opened).setup().get();
        assertTrue(AppStart.waitFor(() -> String.valueOf(WebPageTest.lastUrl(trips)).endsWith("/web/page?id=trips")));
    }

    @Test
    public void phoneInfoTellsThePhone() throws Exception {
        call(new PhoneInfoOperation(activity), "getPhoneOSInfo", "{}");
        AppStart.waitFor(() -> lastScript().contains("phoneName"));
        JSONObject data = result().getJSONObject("data");
        assertEquals(Build.MANUFACTURER + " " + Build.MODEL, data.getString("phoneName"));
        assertEquals(Build.VERSION.RELEASE, data.getString("phoneOsVersion"));
    }

    @Test
    public void adminOpenIdsComeFromTheCompanysAccounts() throws Exception {
        call(new AdminQueryOperation(activity), "getAdminOpenId", "{}");
        AppStart.waitFor(() -> lastScript().contains("\"success\""));
        assertEquals("false", result().getString("success"));

        AppServer.start(null).store().find("accounts", "userName", "13800000001").put("isAdmin", 1);
        call(new AdminQueryOperation(activity), "getAdminOpenId", "{}");
        AppStart.waitFor(() -> lastScript().contains("adminOpenIds"));
        assertEquals("o-ann", result().getJSONObject("data").getString("adminOpenIds"));
    }

    @Test
    public void signaturePadAnswersTheDrawnSignature() throws Exception {
        call(new SignatureOperation(activity), "signaturePad", "{\"title\":\"Sign here\",\"selectedColor\":2}");
        ShadowActivity.IntentForResult opened = shadowOf(activity).getNextStartedActivityForResult();
        SignaturePadActivity pad = Robolectric.buildActivity(SignaturePadActivity.class, opened.intent).setup().get();
        ViewGroup root = (ViewGroup) ((ViewGroup) pad.findViewById(android.R.id.content)).getChildAt(0);
        View board = root.getChildAt(1);
        board.layout(0, 0, 300, 200);
        long now = SystemClock.uptimeMillis();
        board.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        board.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 120, 90, 0));
        ((ViewGroup) root.getChildAt(2)).getChildAt(1).performClick();
        ShadowActivity shadowPad = shadowOf(pad);
        assertEquals(Activity.RESULT_OK, shadowPad.getResultCode());
        results.onActivityResult(opened.requestCode, shadowPad.getResultCode(), shadowPad.getResultIntent());
        AppStart.waitFor(() -> lastScript().contains("base64"));
        assertTrue(result().getJSONObject("data").getString("base64").length() > 0);
    }

    /** As BridgeDispatcher.handleXuntong runs an operation for the page's call. */
    private void call(BaseOperation operation, String name, String params) throws Exception {
        JsRequest request = new JsRequest(name, "cb", new JSONObject(params));
        JsResponse response = new JsResponse(page, null, "cb");
        operation.start(page, request, response, results, new IntentCallback());
        if (operation instanceof ActivityResultListener && !response.isSent()) {
            results.register((ActivityResultListener) operation);
        }
        if (!response.isAsync()) {
            response.send();
        }
        idle();
    }

    /** As BridgeDispatcher.tryHandle runs a "gardavex://storage/..." call for a page of the app. */
    private void storage(BaseOperation2<?> operation,
                         final String appId, String data) {
        AppIdHolder app = () -> appId;
        operation.start(page, appId, null, "cb", data, activity, results, app, binder);
        idle();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String lastScript() {
        return String.valueOf(shadowOf(page).getLastEvaluatedJavascript());
    }

    /** The result object of the last callback script, xunTongBridge.callback("cb", RESULT). */
    private JSONObject result() throws Exception {
        String script = lastScript();
        return new JSONObject(script.substring(script.indexOf(',') + 1, script.lastIndexOf(')')));
    }
}
