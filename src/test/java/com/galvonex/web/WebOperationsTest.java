package com.galvonex.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Instrumentation;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.HBIS.yzj.AppCenterStart;
import com.HBIS.yzj.AppStart;
import com.HBIS.yzj.ContactsStart;
import com.HBIS.yzj.R;
import com.HBIS.yzj.wxapi.WXEntryActivity;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiData;
import com.amap.api.services.core.PoiItem;

import com.galvonex.camera.ui.activity.CompleteVideoActivity;
import com.galvonex.checkin.activity.MobileSetCheckPointMapActivity;
import com.galvonex.func.calendar.RangeCalendarActivity;
import com.galvonex.mediapicker.MediaPickerActivity;
import com.galvonex.mediapicker.bean.BMediaFile;
import com.galvonex.scan.CameraFetureBizActivity;
import com.galvonex.todonoticenew.TodoNoticeActivity;
import com.galvonex.ui.activity.SearchLocationActivityV2;
import com.galvonex.ui.activity.app.SignaturePadActivity;
import com.galvonex.ui.titlebar.CommonSearchLayout;
import com.galvonex.utils.dialog.MyDialogBtnEdit;
import com.galvonex.web.ui.WebActivity;
import com.galvonex.web.ui.WebSettingActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.melvenix.android.ui.activity.CompanyAuthenticationActivity;
import com.melvenix.android.ui.activity.EnterpriseAuthTypeActivity;
import com.melvenix.android.ui.activity.SetCalendarActivity;
import com.melvenix.android.ui.activity.PhotoFilterActivity;
import com.melvenix.android.ui.activity.SetNavorgNameActivity;
import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;
import com.melvenix.android.ui.view.TitleBar;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.ArrayList;

import javax.imageio.ImageIO;

import appserver.AppServer;

/**
 * The operations of the web part, called by the page of a light app opened from the app center after
 * sign-in, through the page's bridge (names from DefaultBridgeModule): storage.* per light app, the
 * title bar, navigation, identity, device and calendar, bluetooth.*, speech, video.*, socialShare,
 * dateRangePicker through RangeCalendarActivity, clipBoard, keepScreenOn, getAdminOpenId, signaturePad, todoList,
 * the top and pop menus, a call that keeps its callback (scanBizCard), startLightApp, selectLocalFile, setHomeTabBadge
 * and the screenshots. The test plays the page.
 */
@RunWith(RobolectricTestRunner.class)
public class WebOperationsTest {
    /**
     * The page's activity, opened before each test; every screen started for a result reports back
     * to it through receiveResult.
     */
    private WebActivity activity;
    /**
     * The WebView of that activity. lastScript, countAnswers and answer all read the scripts
     * evaluated on it, so a "seen" script written here hides older answers from those checks.
     */
    private WebView web;
    /**
     * Shared by call, storage, video and ble, and pre-incremented, so the first id of a test is
     * cb1 and no two calls in one test share an id; JUnit builds a new instance per test, so the
     * count restarts each time.
     */
    private int calls;

    /**
     * Seeds the server with one account, one person and two light apps whose webUrl points at the
     * two seeded pages, then opens app 5004. Only app 5004's page is open when a test starts; app
     * 5005 is reached later through gotoLightApp or startLightApp.
     */
    @Before
    public void openPage() throws Exception {
        // Each app's webUrl already carries a query, so gotoLightApp's urlParam is joined with
        // "&": "/web/page?id=trip-7" plus "day=2" gives "/web/page?id=trip-7&day=2", which the
        // storage test checks.
        String seed = "{\"accounts\":[" + WebPageTest.ACCOUNT + "],"
                + "\"persons\":[{\"personId\":\"u1\",\"name\":\"Ann Lee\",\"orgId\":\"o-pilots\"}],"
                + "\"apps\":[{\"appId\":\"5004\",\"appName\":\"Trips\",\"appType\":2,\"categoryId\":1,"
                + "\"categoryName\":\"Office\",\"gseq\":1,\"seq\":1,\"webUrl\":\"/web/page?id=trips\"},"
                + "{\"appId\":\"5005\",\"appName\":\"Trip 7\",\"appType\":2,\"categoryId\":1,"
                + "\"categoryName\":\"Office\",\"gseq\":1,\"seq\":2,\"webUrl\":\"/web/page?id=trip-7\"}],"
                + "\"webPages\":[{\"id\":\"trips\",\"title\":\"Trips\",\"html\":\"<html><body>Trips</body></html>\"},"
                + "{\"id\":\"trip-7\",\"title\":\"Trip 7\",\"html\":\"<html><body>Trip 7</body></html>\"}]}";
        activity = WebPageTest.openApp(seed, "5004");
        // web is only looked up once the page has a URL, so the WebView read on the next line
        // belongs to the loaded page.
        AppStart.waitFor(() -> WebPageTest.lastUrl(activity) != null);
        web = WebPageTest.webView(activity);
    }

    /**
     * A value set in app 5004 must be invisible to app 5005, and a page opened by a bare URL, with
     * no light app behind it, is refused storage outright.
     */
    @Test
    public void storageIsKeptPerLightApp() throws Exception {
        assertEquals("true", storage(web, "setItem", "{\"key\":\"k\",\"value\":\"v1\"}").getString("success"));
        assertEquals("v1", storage(web, "getItem", "{\"key\":\"k\"}").getJSONObject("data").getString("value"));

        // The answer is read before open looks for the started WebActivity, so the call has
        // finished by the time its intent is taken.
        answer(call("gotoLightApp", "{\"appId\":\"5005\",\"appName\":\"Trip 7\",\"urlParam\":\"day=2\"}"));
        WebActivity held = open(WebActivity.class);
        assertTrue(String.valueOf(WebPageTest.lastUrl(held)).endsWith("/web/page?id=trip-7&day=2"));
        WebView other = WebPageTest.webView(held);
        // isNull holds both when "value" is absent and when it is JSON null, so either form counts
        // as "not found" for the second app.
        assertTrue(storage(other, "getItem", "{\"key\":\"k\"}").getJSONObject("data").isNull("value"));

        // start(null) here is only used to reach the running server's url, so loadUrl gets a full
        // address that belongs to no seeded app.
        String url = AppServer.start(null).url() + "/web/page?id=trip-7";
        answer(call("loadUrl", "{\"url\":\"" + url + "\",\"title\":\"Trip 7\"}"));
        WebView plain = WebPageTest.webView(open(WebActivity.class));
        assertEquals("storage needs a light app", storage(plain, "getItem", "{\"key\":\"k\"}").getString("error"));
    }

    /**
     * The same callback id, bar, is answered twice: once when the bar is defined, and again with
     * the item's callBackId when that item is tapped. Title changes land asynchronously, hence
     * each check waits.
     */
    @Test
    public void titleBarFollowsThePage() throws Exception {
        TitleBar titleBar = activity.findViewById(R.id.titlebar);
        call("setWebViewTitle", "{\"title\":\"Trip list\"}");
        assertTrue(AppStart.waitFor(() -> "Trip list".equals(titleBar.getTopTitle())));
        String bar = call("defHomeMainTitleBar", "{\"title\":\"Harbour\",\"rightItems\":[{\"text\":\"Berths\",\"callBackId\":\"b1\"}]}");
        assertEquals("true", answer(bar).getString("success"));
        assertTrue(AppStart.waitFor(() -> "Harbour".equals(titleBar.getTopTitle())));
        // Overwrites the last evaluated script with a marker, so the next answer(bar) can only
        // match a callback sent after the tap on "Berths", not the one already read above.
        web.evaluateJavascript("seen", null);
        AppStart.tapWhereShown(activity.getWindow().getDecorView(), "Berths");
        assertEquals("b1", answer(bar).getJSONObject("data").getString("callBackId"));
        // Hiding the bar is only checked as "not VISIBLE", so GONE and INVISIBLE both pass.
        call("setWebViewTitleBar", "{\"isShow\":false}");
        assertTrue(AppStart.waitFor(() -> titleBar.getVisibility() != View.VISIBLE));
    }

    /**
     * With the default defClose, a tap on the close button is turned into a callback to the page
     * and the activity stays. After defClose with intercept false, the same tap closes the
     * activity.
     */
    @Test
    public void closeAnswersThePageAfterDefCloseAndElseEndsIt() throws Exception {
        String cb = call("defClose", "{}");
        // The counter makes the condition false for its first 20 checks; nothing else is
        // inspected, so the wait only gives the bridge's pool time to run the call.
        int[] ticks = {0};
        AppStart.waitFor(() -> ++ticks[0] > 20); // the call takes the button on the page's pool
        String close = activity.getString(R.string.close);
        AppStart.tapWhereShown(activity.getWindow().getDecorView(), close);
        // lastScript is also the failure message, so a failed wait shows what the page last
        // received instead of a bare false.
        assertTrue(lastScript(), AppStart.waitFor(() -> lastScript().contains("callback(\"" + cb + "\",")));
        assertFalse(activity.isFinishing());
        // The answer is awaited before the tap, so interception is already off when the button is
        // pressed.
        answer(call("defClose", "{\"intercept\":false}"));
        AppStart.tapWhereShown(activity.getWindow().getDecorView(), close);
        assertTrue(activity.isFinishing());
    }

    /**
     * The search screen is built from the very intent the page's activity started for a result.
     * Its finishing result is handed back with returnResult, and only then does the page get the
     * chosen place.
     */
    @Test
    public void selectLocationHandsThePlacePickedInTheSearchToThePage() throws Exception {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        // p1 sits at the coordinates passed to selectLocation, so the search screen has a place
        // near its start point.
        PoiData.add(new PoiItem("p1", new LatLonPoint(30.3, 120.2), "Harbour Cafe", "2 Quay St"));
        String cb = call("selectLocation", "{\"latitude\":30.3,\"longitude\":120.2,\"isFullMap\":true}");
        ShadowActivity.IntentForResult opened = nextForResult(SearchLocationActivityV2.class);
        SearchLocationActivityV2 search = Robolectric.buildActivity(SearchLocationActivityV2.class, opened.intent).setup().get();
        // Added only after the search screen is set up, so Harbour Gate was not among the places
        // present when the screen opened and is picked from the typed query.
        PoiData.add(new PoiItem("p2", new LatLonPoint(30.31, 120.2), "Harbour Gate", "9 Quay St"));
        CommonSearchLayout box = search.findViewById(R.id.search_header);
        AppStart.tapWhereShown(box.getEditText());
        box.setText("Harbour");
        AppStart.tapWhereShown(search.getWindow().getDecorView(), "Harbour Gate");
        assertTrue(search.isFinishing());
        // returnResult also asserts RESULT_OK, so a screen that finished by cancelling would fail
        // here rather than give an empty answer.
        returnResult(opened, search);
        assertTrue(answer(cb).getJSONObject("data").toString().contains("Harbour Gate"));
    }

    /**
     * Location permissions are granted and GPS enabled before the call. The first answer carries
     * the last known fix, and each of the two fixes simulated afterwards must produce exactly one
     * more answer to the same callback.
     */
    @Test
    public void startLocationSendsEachFixOfTheDeviceOnce() throws Exception {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locations = (LocationManager) activity.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(0));
        String cb = call("startLocation", "{}");
        assertTrue(lastScript(), AppStart.waitFor(() -> lastScript().contains("callback(\"" + cb + "\"")));
        // fix(0) has latitude 30.1 + 0 / 10.0 = 30.1, so this text proves the first answer came
        // from the last known fix.
        assertTrue(lastScript(), lastScript().contains("30.1")); // the device's last fix
        // Marks the first answer as seen, so countAnswers does not count it as an answer to
        // fix(1).
        web.evaluateJavascript("seen", null);
        int[] answers = {0};
        // fix(1) and fix(2) have latitudes 30.2 and 30.3 and each is a minute newer than the one
        // before. A repeated answer to the same fix would push the count past 2.
        for (int i = 1; i <= 2; i++) {
            shadowOf(locations).simulateLocation(fix(i));
            countAnswers(cb, answers);
        }
        assertEquals(2, answers[0]);
    }

    /** The device's i-th fix, a minute after the one before. */
    private static Location fix(int i) {
        // Accuracy 10 and a GPS provider are set on every fix; only latitude, wall time and
        // elapsed time change with i.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        // i / 10.0 is a double division, so i = 2 gives 30.1 + 0.2, about 30.3, rather than the
        // 30.1 an int division would leave.
        fix.setLatitude(30.1 + i / 10.0);
        fix.setLongitude(120.2);
        fix.setAccuracy(10);
        // i * 60000L is computed in long; for i = 2 it adds 120000 ms, two minutes after now.
        fix.setTime(System.currentTimeMillis() + i * 60000L);
        // One minute is 60000000000 ns, which is beyond int's range, so the literal must be long.
        // For i = 1 the fix is 60 s ahead on the elapsed clock, matching the wall-clock step.
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos() + i * 60000000000L);
        return fix;
    }

    /** Runs the main thread's tasks one at a time, counting the page's answers to cb. */
    private void countAnswers(String cb, int[] answers) throws Exception {
        // Forty rounds of a 25 ms sleep give background work about a second to post to the main
        // thread before counting stops.
        for (int i = 0; i < 40; i++) {
            Thread.sleep(25);
            while (!shadowOf(Looper.getMainLooper()).isIdle()) {
                // Tasks run one at a time so the last script is checked after each task. Two
                // answers posted in one idle pass would otherwise overwrite each other and count
                // as one.
                shadowOf(Looper.getMainLooper()).runOneTask();
                if (String.valueOf(shadowOf(web).getLastEvaluatedJavascript()).contains("callback(\"" + cb + "\"")) {
                    answers[0]++;
                    // After counting, the marker replaces the answer, so the same script is not
                    // counted again after the next task.
                    web.evaluateJavascript("seen", null);
                }
            }
        }
    }

    /**
     * The last known fix is fix(2), at about 30.3 and 120.2, which is where p1 lies. The map
     * screen therefore lists p1 among the nearby places that a person can pick and confirm with
     * the custom button.
     */
    @Test
    public void selectAnyLocationHandsThePlacePickedOnTheMapToThePage() throws Exception {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locations = (LocationManager) activity.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(2));
        PoiData.add(new PoiItem("p1", new LatLonPoint(30.3, 120.2), "Harbour Cafe", "2 Quay St"));
        String cb = call("selectAnyLocation", "{\"navTitle\":\"Pick a pier\",\"btnTitle\":\"Use it\"}");
        ShadowActivity.IntentForResult opened = nextForResult(MobileSetCheckPointMapActivity.class);
        // The map screen gets navTitle and btnTitle through the intent the call started, which the
        // next assertions read from its title bar.
        MobileSetCheckPointMapActivity map = Robolectric.buildActivity(MobileSetCheckPointMapActivity.class, opened.intent).setup().get();
        TitleBar titleBar = map.findViewById(R.id.titlebar);
        assertEquals("Pick a pier", titleBar.getTopTitle());
        ListView places = map.findViewById(R.id.check_point_places);
        // The place list fills asynchronously, so the wait is on the adapter having rows before
        // row 0 is read.
        assertTrue(AppStart.waitFor(() -> places.getAdapter().getCount() > 0));
        assertTrue(String.valueOf(places.getAdapter().getItem(0)).contains("Harbour Cafe"));
        // A null view with position 0 is enough for the list's item listener, which gets only the
        // position and id.
        places.performItemClick(null, 0, 0);
        TextView use = titleBar.findViewById(R.id.btn_right);
        assertEquals("Use it", use.getText().toString());
        use.performClick();
        // The confirm button finishes the map with RESULT_OK; returnResult checks that and passes
        // its intent to the page's activity.
        returnResult(opened, map);
        JSONObject place = answer(cb).getJSONObject("data");
        assertEquals("Harbour Cafe", place.getString("address"));
        // The tolerance of 0.0001 allows for double rounding of 30.3 on the way through the
        // answer's JSON.
        assertEquals(30.3, place.getDouble("lat"), 0.0001);
    }

    /**
     * Both menus answer the same callback id as the call that defined them, with the picked row's
     * callBackId in data. The top menu also closes when a tap lands outside its rows.
     */
    @Test
    public void menuPicksReachThePageWithTheirCallBackIds() throws Exception {
        String top = call("showTopMenu", "{\"menuList\":[{\"text\":\"Pier 4\",\"callBackId\":\"p4\"},"
                + "{\"text\":\"Pier 5\",\"callBackId\":\"p5\"}]}");
        // The popup is shown asynchronously after the call, so the latest popup window is awaited
        // before its row is tapped.
        AppStart.waitFor(() -> shadowOf(activity.getApplication()).getLatestPopupWindow() != null);
        AppStart.tapWhereShown(shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView(), "Pier 5");
        assertEquals("p5", answer(top).getJSONObject("data").getString("callBackId"));
        // shown again, the menu closes on a tap beside its rows
        call("showTopMenu", "{\"menuList\":[{\"text\":\"Pier 6\",\"callBackId\":\"p6\"}]}");
        AppStart.waitFor(() -> popupText("Pier 6") != null);
        PopupWindow menu = shadowOf(activity.getApplication()).getLatestPopupWindow();
        View root = menu.getContentView();
        long now = SystemClock.uptimeMillis();
        // The touch sits 5 px from the left and bottom edges of the menu's root view, the spot the
        // menu treats as being beside its rows.
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, root.getHeight() - 5, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, root.getHeight() - 5, 0));
        // Runs the main looper's pending tasks so any dismissal posted by the touch has taken
        // place before isShowing is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(menu.isShowing());

        String pop = call("createPop", "{\"items\":[{\"text\":\"Dock A\",\"callBackId\":\"a\"},"
                + "{\"text\":\"Dock B\",\"callBackId\":\"b\"}]}");
        TitleBar titleBar = activity.findViewById(R.id.titlebar);
        // the "more" button shows the page's menu once the call has set it (before, the default menu)
        assertTrue(AppStart.waitFor(() -> {
            // Clicked on every check, since a click made before the call sets the menu shows the
            // default menu, which does not contain "Dock B".
            titleBar.getTopRightBtn().performClick();
            return popupText("Dock B") != null;
        }));
        // Position 1 is "Dock B", the second item of the createPop call, so the list reports the
        // pick of that row.
        View dockB = popupText("Dock B");
        ((ListView) dockB.getParent()).performItemClick(dockB, 1, 1);
        assertEquals("b", answer(pop).getJSONObject("data").getString("callBackId"));
    }

    /**
     * While the card screen is still open, nothing is sent for cb. After its one result, the card
     * scan must not answer again, even when a later call's screen returns a result to the same
     * activity.
     */
    @Test
    public void aCallThatKeepsItsCallbackAnswersOnlyWithItsResult() throws Exception {
        String cb = call("scanBizCard", "{}");
        ShadowActivity.IntentForResult opened = nextForResult(CameraFetureBizActivity.class);
        int[] ticks = {0};
        AppStart.waitFor(() -> ++ticks[0] > 20);
        // Matching the quoted id anywhere in the script catches any use of cb, not only a callback
        // call.
        assertFalse(lastScript(), lastScript().contains("\"" + cb + "\""));
        Intent card = new Intent().putExtra("INFO_CARD_JSON_DATA", "{\"name\":\"Mira Holt\"}")
                .putExtra("INFO_CARD_CUT_IMG_PATH", "/none.jpg");
        assertTrue(AppStart.waitFor(() -> {
            // The result is delivered again on every check until the call has registered for it,
            // and stops as soon as cb is answered.
            shadowOf(activity).receiveResult(opened.intent, Activity.RESULT_OK, card);
            return lastScript().contains("callback(\"" + cb + "\",");
        }));
        assertEquals("Mira Holt", answer(cb).getJSONObject("data").getString("name"));
        // a later call's page returns to that call only: the answered card scan takes no more results
        String select = call("selectLocalFile", "{}");
        // null means the picker has no component, as with an implicit intent to another app.
        ShadowActivity.IntentForResult pick = nextForResult(null);
        assertEquals("false", resultAnswers(pick, Activity.RESULT_CANCELED, select).getString("success"));
        int[] again = {0};
        // countAnswers has run the main looper for about a second after the picker was cancelled,
        // and cb was not answered in that time.
        countAnswers(cb, again);
        assertEquals(0, again[0]);
    }

    /**
     * The chat call answers false without opening a screen, and that answer must not take the
     * pending card result. The card scan opened first still gets the result.
     */
    @Test
    public void aResultPassesALaterCallThatAnsweredWithoutAPage() throws Exception {
        String cb = call("scanBizCard", "{}");
        ShadowActivity.IntentForResult opened = nextForResult(CameraFetureBizActivity.class);
        assertEquals("false", answer(call("chat", "{\"groupId\":\"g-none\"}")).getString("success"));
        Intent card = new Intent().putExtra("INFO_CARD_JSON_DATA", "{\"name\":\"Ida Moss\"}")
                .putExtra("INFO_CARD_CUT_IMG_PATH", "/none.jpg");
        assertTrue(AppStart.waitFor(() -> {
            shadowOf(activity).receiveResult(opened.intent, Activity.RESULT_OK, card);
            return lastScript().contains("callback(\"" + cb + "\",");
        }));
        assertEquals("Ida Moss", answer(cb).getJSONObject("data").getString("name"));
    }

    @Test
    public void aPickedPictureThatCannotBeReadFailsTheSelectPic() throws Exception {
        String cb = call("selectPic", "{\"type\":\"photo\"}");
        ShadowActivity.IntentForResult opened = nextForResult(MediaPickerActivity.class);
        ArrayList<BMediaFile> picked = new ArrayList<>();
        // gone.jpg is never written, so the picked path leads to no file and the picture cannot be
        // read.
        picked.add(new BMediaFile(new File(activity.getCacheDir(), "gone.jpg").getPath(), "image/jpeg"));
        // The picker's answer is a list of BMediaFile under EXTRA_MEDIA_PICK_DATA, the extra the
        // call reads when the picker returns.
        shadowOf(activity).receiveResult(opened.intent, Activity.RESULT_OK, new Intent().putExtra("EXTRA_MEDIA_PICK_DATA", picked));
        assertEquals("false", answer(cb).getString("success"));
    }

    @Test
    public void weChatsAnswerReachesTheShareWaitingForIt() throws Exception {
        // Two shares in a row: each waits for WeChat's answer, and each answer reaches only the
        // share that is waiting at that moment.
        String done = call("shareMiniprogram", "{\"userName\":\"gh_trips\",\"title\":\"Trips\",\"thumbData\":\"\"}");
        weChatAnswers(BaseResp.ErrCode.ERR_OK);
        assertEquals("true", answer(done).getString("success"));
        String cancelled = call("shareMiniprogram", "{\"userName\":\"gh_trips\",\"title\":\"Trips\",\"thumbData\":\"\"}");
        weChatAnswers(BaseResp.ErrCode.ERR_USER_CANCEL);
        // A user cancel is answered as an error whose text is the app's user_cancel string, not as
        // success false alone.
        assertEquals(activity.getString(R.string.user_cancel), answer(cancelled).getString("error"));
    }

    /** WeChat's part once the user leaves it: it starts the app's WeChat callback with its answer to the share. */
    private void weChatAnswers(int errCode) throws Exception {
        int[] ticks = {0};
        // Like the other tick waits, the condition is false for the first 20 checks and only lets
        // the share's task run before the answer arrives.
        AppStart.waitFor(() -> ++ticks[0] > 20); // the call waits for the answer once its task has run on the page's pool
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = errCode;
        Bundle extras = new Bundle();
        // The response writes its fields into the bundle, which becomes the extras of the entry
        // activity's intent.
        resp.toBundle(extras);
        String content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        int sdk = com.tencent.mm.opensdk.constants.Build.SDK_INT;
        // The checksum is computed from the same content, SDK version and package set as extras
        // above, so the message and its checksum agree.
        Intent answer = new Intent(activity, WXEntryActivity.class).putExtras(extras)
                .putExtra("_wxapi_command_type", resp.getType()).putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content).putExtra("_mmessage_sdkVersion", sdk)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, sdk, "com.tencent.mm"));
        // setup runs the entry activity's creation with this intent, which is how the response
        // reaches the waiting share.
        Robolectric.buildActivity(WXEntryActivity.class, answer).setup();
    }

    /**
     * An app is found by the action it undertakes: after 5005 lists "trip.plan" and an address,
     * that action opens a page at the address, and an action no app undertakes answers false.
     */
    @Test
    public void startLightAppOpensTheAppThatUndertakesTheAction() throws Exception {
        String url = AppServer.start(null).url() + "/web/page?id=trip-7";
        AppServer.start(null).store().find("apps", "appId", "5005")
                .put("undertakes", new org.json.JSONArray().put("trip.plan")).put("appAddress", url);
        assertEquals("false", answer(call("startLightApp", "{\"action\":\"hotel.book\",\"sn\":\"s1\"}"))
                .getString("success"));
        assertEquals("true", answer(call("startLightApp", "{\"action\":\"trip.plan\",\"sn\":\"s2\"}"))
                .getString("success"));
        String opened = WebPageTest.lastUrl(open(WebActivity.class));
        // Only the prefix is checked, so anything the opened URL carries after the address is not
        // pinned down.
        assertTrue(opened, opened.startsWith(url));
    }

    /**
     * The content picker returns a real JPEG file, which leads to the photo filter screen. The
     * file data the page gets is the photo that screen finishes with.
     */
    @Test
    public void selectLocalFileAnswersThePhotoDoneInThePhotoFilter() throws Exception {
        String cb = call("selectLocalFile", "{}");
        ShadowActivity.IntentForResult pick = nextForResult(null);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        File photo = new File(activity.getCacheDir(), "pier.jpg");
        // A 16x16 all-black RGB JPEG written into the cache dir, so the picked URI points at a
        // readable image.
        ImageIO.write(new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        Intent picked = new Intent().setData(Uri.fromFile(photo));
        ShadowActivity.IntentForResult[] filter = {null};
        assertTrue(AppStart.waitFor(() -> {
            shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, picked);
            // The assignment keeps the intent the condition found, since
            // getNextStartedActivityForResult removes it from the shadow's queue.
            return (filter[0] = shadowOf(activity).getNextStartedActivityForResult()) != null;
        }));
        assertEquals(PhotoFilterActivity.class.getName(), className(filter[0].intent));
        PhotoFilterActivity screen = Robolectric.buildActivity(PhotoFilterActivity.class, filter[0].intent).setup().get();
        AppStart.tapWhereShown(screen.findViewById(R.id.files_photo_done));
        returnResult(filter[0], screen);
        assertFalse(answer(cb).getJSONObject("data").getString("fileData").isEmpty());
    }

    /**
     * The main screen is paused under the page while the page sets two badges, and it shows them
     * once it resumes: count 7 on tab 1. Tab 0 gets count 0.
     */
    @Test
    public void setHomeTabBadgeShowsTheCountOnTheMainScreensTab() throws Exception {
        FragmentActivity home = HomeMainFragmentActivity.getInstance();
        RecyclerView tabs = home.findViewById(R.id.footer_grid_menu);
        // the main screen is paused under the page while the page sets the badge, and comes back after
        new Instrumentation().callActivityOnPause(home);
        assertEquals("true", answer(call("setHomeTabBadge", "{\"index\":1,\"count\":7}")).getString("success"));
        assertEquals("true", answer(call("setHomeTabBadge", "{\"index\":0,\"count\":0}")).getString("success"));
        new Instrumentation().callActivityOnResume(home);
        assertTrue(AppStart.waitFor(() -> {
            // Null until the grid has laid out position 1, so the badge view is only looked up
            // once that tab exists.
            View tab = tabs.getLayoutManager().findViewByPosition(1);
            TextView badge = tab == null ? null : tab.findViewById(R.id.shell_tab_badge);
            // contentEquals compares with the CharSequence from getText, which need not be a
            // String.
            return badge != null && badge.getVisibility() == View.VISIBLE && "7".contentEquals(badge.getText());
        }));
    }

    /**
     * The password typed into the dialog is confirmed with the OK button, and the page then gets a
     * non-empty ticket in data.
     */
    @Test
    public void validateAsksForThePasswordAndAnswersTheTicket() throws Exception {
        String cb = call("validate", "{\"type\":\"password\",\"lightAppId\":\"5004\",\"prompt\":\"Confirm berth change\"}");
        assertTrue(AppStart.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        MyDialogBtnEdit dialog = (MyDialogBtnEdit) ShadowDialog.getLatestDialog();
        dialog.editInput.setText("secret-1");
        AppStart.tapWhereShown(dialog.getWindow().getDecorView(), activity.getString(R.string.btn_dialog_ok));
        assertFalse(answer(cb).getJSONObject("data").getString("ticket").isEmpty());
    }

    @Test
    public void callsWithoutTheirParamsAnswerTheirFailure() throws Exception {
        // An empty params string encodes to nothing, so each call ends with its callback id and a
        // trailing colon and has no parameters at all.
        for (String name : new String[]{"getFeatures", "validate", "selectPersonsInGroup"}) {
            assertEquals(name, "false", answer(call(name, "")).getString("success"));
        }
        // A params object with only limitCount still answers false for selectPersonsInGroup.
        assertEquals("false", answer(call("selectPersonsInGroup", "{\"limitCount\":1}")).getString("success"));
    }

    @Test
    public void screenshotsThatCannotBeMadeAnswerTheirFailure() throws Exception {
        assertEquals("false", answer(call("webViewScreenshot", "{}")).getString("success"));
        assertEquals("false", answer(call("webViewScreenshotAdvanced", "{}")).getString("success"));
    }

    /**
     * With checkActivities on, Robolectric throws when no activity resolves an intent, so the
     * capture cannot start and the call fails. With it off, the capture is recorded and its output
     * file can be filled by the test.
     */
    @Test
    public void recognizePhotoReadsTheQrCodeOfThePhotoTaken() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(activity.getApplication()).checkActivities(true); // a phone with no camera app: a failure
        assertEquals("false", answer(call("recognizePhoto", "{}")).getString("success"));
        shadowOf(activity.getApplication()).checkActivities(false);
        call("recognizePhoto", "{}");
        ShadowActivity.IntentForResult camera = nextForResult(null);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // Encodes the text as a 200x200 QR matrix; each set module becomes a black pixel and each
        // clear one white in the loop below.
        BitMatrix code = new QRCodeWriter().encode("pier-5-berth-2", BarcodeFormat.QR_CODE, 200, 200);
        BufferedImage photo = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 200; y++) {
                photo.setRGB(x, y, code.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
        }
        // The capture intent names the file the camera writes to, so the test writes the photo
        // there itself.
        File taken = new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        ImageIO.write(photo, "png", taken);
        // No data intent comes back, as with a camera that saved to EXTRA_OUTPUT; the call then
        // reads the file it named.
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);
        // The text decoded from the photo is shown as a toast, so the latest toast must equal the
        // encoded text.
        assertTrue(AppStart.waitFor(() -> "pier-5-berth-2".equals(String.valueOf(ShadowToast.getTextOfLatestToast()))));
    }

    /**
     * A full URL loads as given in a new page, and a route URI opens its screen for a result. Each
     * call with empty params answers false; reload and close act on the page's own WebView and
     * activity.
     */
    @Test
    public void navigationLoadsReloadsAndCloses() throws Exception {
        String url = AppServer.start(null).url() + "/web/page?id=trip-7";
        assertEquals("true", answer(call("loadUrl", "{\"url\":\"" + url + "\",\"title\":\"Trip 7\"}")).getString("success"));
        // Equality, not a prefix match: the URL passed to loadUrl is opened unchanged.
        assertEquals(url, WebPageTest.lastUrl(open(WebActivity.class)));
        assertEquals("false", answer(call("loadUrl", "{}")).getString("success"));

        String route = call("commonRoute", "{\"uri\":\"gardavex://web/setting\"}");
        // The routed screen's OK result, with no data, is what turns the route's answer to
        // success.
        assertEquals("true", resultAnswers(nextForResult(WebSettingActivity.class), Activity.RESULT_OK, route).getString("success"));
        assertEquals("false", answer(call("commonRoute", "{}")).getString("success"));

        call("reloadWebView", "{}");
        // Exactly one reload must reach the WebView for one reloadWebView call.
        assertTrue(AppStart.waitFor(() -> shadowOf(web).getReloadInvocations() == 1));

        call("close", "{}");
        assertTrue(AppStart.waitFor(() -> activity.isFinishing()));
    }

    /**
     * Identity comes from the seeded account and person. A ticket is checked against the server's
     * store, and the company rename and enterprise auth calls are driven through their screens.
     */
    @Test
    public void identityTicketAndTheCompanysName() throws Exception {
        JSONObject me = answer(call("getPersonInfo", "{}")).getJSONObject("data");
        assertEquals("o-ann", me.getString("openId"));
        assertEquals("Ann Lee", me.getString("name"));
        assertEquals("100", me.getString("eid"));
        assertEquals("o-pilots", answer(call("getPersonDepartment", "{}")).getJSONObject("data").getString("orgId"));

        String ticket = answer(call("getTicket", "{\"appId\":\"5004\"}")).getJSONObject("data").getString("ticket");
        // The ticket must be one the server stored, not only a non-empty string.
        assertTrue(AppServer.start(null).store().find("tickets", "ticket", ticket) != null);
        assertEquals("false", answer(call("getTicket", "{\"appId\":\"9999\"}")).getString("success"));

        // Only an admin account is let through to the rename screen, so the flag is set on the
        // seeded account first.
        AppServer.start(null).store().find("accounts", "userName", "13800000001").put("isAdmin", 1);
        String rename = call("companyRename", "{}");
        ShadowActivity.IntentForResult opened = nextForResult(SetNavorgNameActivity.class);
        SetNavorgNameActivity form = Robolectric.buildActivity(SetNavorgNameActivity.class, opened.intent).setup().get();
        ((EditText) form.findViewById(R.id.set_navorg_name_input)).setText("Acme North");
        form.findViewById(R.id.set_navorg_name_save).performClick();
        assertTrue(AppStart.waitFor(form::isFinishing));
        returnResult(opened, form);
        assertEquals("Acme North", answer(rename).getJSONObject("data").getString("name"));
        // The new name is also written to the server's account, not only answered to the page.
        assertEquals("Acme North", AppServer.start(null).store().find("accounts", "userName", "13800000001")
                .getString("companyName"));
        // a second rename, left with Back, answers itself only: the first call got its one answer
        String again = call("companyRename", "{}");
        assertEquals("false", resultAnswers(nextForResult(SetNavorgNameActivity.class), Activity.RESULT_CANCELED, again)
                .getString("success"));
        // Checked on the last script: the cancelled rename answers with its own id, again, and not
        // with the first rename's id.
        assertTrue(lastScript(), lastScript().contains("callback(\"" + again + "\","));

        String auth = call("enterpriseAuth", "{}");
        opened = nextForResult(EnterpriseAuthTypeActivity.class);
        EnterpriseAuthTypeActivity types = Robolectric.buildActivity(EnterpriseAuthTypeActivity.class, opened.intent).setup().get();
        types.findViewById(R.id.enterprise_auth_type_company).performClick();
        // Picking the company type starts the company authentication screen from the type screen;
        // that start is taken off the type screen's queue here.
        AppStart.nextStarted(types, CompanyAuthenticationActivity.class);
        returnResult(opened, types);
        assertEquals("true", answer(auth).getString("success"));
    }

    @Test
    public void deviceAndCalendarCallsReachThePhone() throws Exception {
        // The device name is manufacturer and model joined by one space, and the OS version is the
        // platform's release string.
        JSONObject phone = answer(call("getPhoneOSInfo", "{}")).getJSONObject("data");
        assertEquals(Build.MANUFACTURER + " " + Build.MODEL, phone.getString("phoneName"));
        assertEquals(Build.VERSION.RELEASE, phone.getString("phoneOsVersion"));
        assertEquals("zh-CN", answer(call("getLanguage", "{}")).getJSONObject("data").getString("language"));

        assertEquals("true", answer(call("phoneCall", "{\"phone\":\"13800000002\"}")).getString("success"));
        Intent dial = shadowOf(activity).getNextStartedActivity();
        // A successful phoneCall starts an intent whose data is the tel: URI of the number.
        assertEquals(Uri.parse("tel:13800000002"), dial.getData());
        // A phone made only of a space counts as missing and answers false.
        assertEquals("false", answer(call("phoneCall", "{\"phone\":\" \"}")).getString("success"));

        String event = call("addCalendarEvent", "{\"title\":\"Review\",\"notes\":\"Room 2\",\"startDate\":\"2026-03-02 09:00:00\","
                + "\"end\":\"2026-03-02\"}");
        assertEquals("true", answer(event).getString("success"));
        // The event is handed to the calendar screen inside its extras under bundle_key_markinfo.
        Intent calendar = AppStart.nextStarted(activity, SetCalendarActivity.class);
        assertTrue(calendar.getExtras().containsKey("bundle_key_markinfo"));
    }

    /**
     * Before the adapter is enabled, its state call fails. Once it is opened and scanning, a scan
     * result sent to each registered callback appears in the device list, and closing the adapter
     * makes the list call fail again.
     */
    @Test
    public void bluetoothFindsTheDevicesAround() throws Exception {
        assertEquals("false", ble("getBluetoothAdapterState").getString("success"));
        BluetoothAdapter adapter = ((BluetoothManager) activity.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        adapter.enable();
        assertEquals("true", ble("openBluetoothAdapter").getString("success"));
        assertEquals("true", ble("startBluetoothDevicesDiscovery").getString("success"));
        assertTrue(ble("getBluetoothAdapterState").getJSONObject("data").getBoolean("discovering"));
        // A result for a fixed address with no scan record and an RSSI of -60 dBm, dated now on
        // the elapsed clock.
        ScanResult near = new ScanResult(adapter.getRemoteDevice("00:11:22:33:44:55"), null, -60,
                SystemClock.elapsedRealtimeNanos());
        // Every callback the scanner holds gets the result, so the test does not depend on which
        // callback the bridge registered.
        for (ScanCallback scan : shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks()) {
            scan.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, near);
        }
        JSONObject devices = ble("getBluetoothDevices").getJSONObject("data");
        assertEquals("00:11:22:33:44:55", devices.getJSONArray("devices").getJSONObject(0).getString("deviceId"));
        assertEquals("true", ble("closeBluetoothAdapter").getString("success"));
        // After closeBluetoothAdapter, the device list answers false instead of the device found
        // before.
        assertEquals("false", ble("getBluetoothDevices").getString("success"));
    }

    @Test
    public void speechRecognitionRunsOneSessionAtATime() throws Exception {
        // Without RECORD_AUDIO, the call answers at once with an error starting "permission
        // denied".
        assertTrue(answer(call("startSpeechRecognize", "{}")).getString("error").startsWith("permission denied"));

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        String session = call("startSpeechRecognize", "{}");
        // Status 1 in the first answer marks the session as started.
        assertEquals(1, answer(session).getJSONObject("data").getInt("status"));
        // A second start while the first session runs is refused with this error instead of
        // opening another session.
        assertEquals("the speech recognize is listening", answer(call("startSpeechRecognize", "{}")).getString("error"));
        assertEquals("true", answer(call("stopSpeechRecognize", "{}")).getString("success"));
        // The stand-in has no speech engine: the stopped session ends with no result, as an error
        // that releases the operation.
        assertTrue(AppStart.waitFor(() -> lastScript().contains("\"" + session + "\"") && lastScript().contains("\"status\":4")));
    }

    @Test
    public void videoPickedFromTheGalleryPlaysFromItsLocalId() throws Exception {
        // The gallery pick answers a localId and the size of the picked video. Playing that
        // localId opens the video screen, and an unknown localId answers false.
        String cb = video("select", "{}");
        ShadowActivity.IntentForResult pick = nextForResult(null);
        // The video picker is an implicit ACTION_PICK intent, hence null in nextForResult.
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        Uri clip = Uri.parse("content://media/external/video/media/7");
        // Three bytes stand behind the URI, so the answered size of 3 is the number of bytes read
        // from it.
        shadowOf(activity.getContentResolver()).registerInputStream(clip, new ByteArrayInputStream(new byte[]{1, 2, 3}));
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(clip));
        JSONObject picked = answer(cb).getJSONObject("data");
        assertEquals(3, picked.getInt("size"));

        assertEquals("true", answer(video("play", "{\"localId\":\"" + picked.getString("localId") + "\"}")).getString("success"));
        AppStart.nextStarted(activity, CompleteVideoActivity.class);
        assertEquals("false", answer(video("play", "{\"localId\":\"none.mp4\"}")).getString("success"));
    }

    @Test
    public void socialShareSendsTheTextByTheWayThePersonPicks() throws Exception {
        // shareContent is itself a JSON string holding the text, escaped once for Java and once
        // for the outer JSON.
        String cb = call("socialShare", "{\"shareType\":1,\"shareContent\":\"{\\\"text\\\":\\\"Meet at 9\\\"}\"}");
        AppStart.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ListView ways = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // The last row of the dialog's list is the one the answer names "sms".
        int last = ways.getAdapter().getCount() - 1;
        ways.performItemClick(null, last, last);
        assertEquals("sms", answer(cb).getJSONObject("data").getString("shareWay"));
        Intent sms = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        // The shared text reaches the SMS intent as its sms_body extra.
        assertEquals("Meet at 9", sms.getStringExtra("sms_body"));
    }

    /**
     * Without availableDateEnd, the call answers "error params". With all four dates, the calendar
     * screen opens on the selected range, and confirming it right away returns that same range.
     */
    @Test
    public void dateRangePickerAnswersTheRangePickedInTheCalendar() throws Exception {
        JSONObject bad = answer(call("dateRangePicker", "{\"availableDateStart\":\"2026-01-01\"}"));
        assertEquals("error params", bad.getString("error"));

        String cb = call("dateRangePicker", "{\"availableDateStart\":\"2026-01-01\",\"availableDateEnd\":\"2026-12-31\","
                + "\"selectedDateStart\":\"2026-03-02\",\"selectedDateEnd\":\"2026-03-05\"}");
        ShadowActivity.IntentForResult opened = nextForResult(RangeCalendarActivity.class);
        RangeCalendarActivity calendar = Robolectric.buildActivity(RangeCalendarActivity.class, opened.intent).setup().get();
        calendar.findViewById(R.id.tv_ok).performClick();
        returnResult(opened, calendar);
        JSONObject data = answer(cb).getJSONObject("data");
        assertEquals("2026-03-02", data.getString("selectedDateStart"));
        assertEquals("2026-03-05", data.getString("selectedDateEnd"));
    }

    /**
     * The string set with a space comes back with "+" in its place, and a type other than
     * setString or getString answers false.
     */
    @Test
    public void clipBoardKeepsWhatThePageSets() throws Exception {
        assertEquals("true", answer(call("clipBoard", "{\"type\":\"setString\",\"string\":\"a b\"}")).getString("success"));
        assertEquals("a+b", answer(call("clipBoard", "{\"type\":\"getString\"}")).getJSONObject("data").getString("string"));
        assertEquals("false", answer(call("clipBoard", "{\"type\":\"other\"}")).getString("success"));
    }

    /**
     * turnOn true sets FLAG_KEEP_SCREEN_ON on the page's window and false clears it; the change is
     * applied asynchronously, hence the waits.
     */
    @Test
    public void keepScreenOnSetsThePagesWindowFlag() throws Exception {
        int keepOn = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        assertEquals("true", answer(call("keepScreenOn", "{\"turnOn\":true}")).getString("success"));
        assertTrue(AppStart.waitFor(() -> (activity.getWindow().getAttributes().flags & keepOn) != 0));
        assertEquals("true", answer(call("keepScreenOn", "{\"turnOn\":false}")).getString("success"));
        assertTrue(AppStart.waitFor(() -> (activity.getWindow().getAttributes().flags & keepOn) == 0));
        // With no turnOn at all, the call answers false.
        assertEquals("false", answer(call("keepScreenOn", "{}")).getString("success"));
    }

    @Test
    public void todoListShowsTheServersNewestCounts() throws Exception {
        AppServer.start("{\"todos\":[{\"userId\":\"u1\",\"kind\":\"waitApproval\",\"title\":\"Old costs\",\"time\":1},"
                + "{\"userId\":\"u1\",\"kind\":\"waitApproval\",\"title\":\"Trip 7 costs\",\"time\":2},"
                + "{\"userId\":\"u2\",\"kind\":\"at\",\"title\":\"Not Ann's\",\"time\":3}]}");
        assertEquals("true", answer(call("todoList", "{\"todoType\":1}")).getString("success"));
        TodoNoticeActivity todo = Robolectric.buildActivity(TodoNoticeActivity.class,
                AppStart.nextStarted(activity, TodoNoticeActivity.class)).setup().get();
        TextView list = todo.findViewById(R.id.todo_notice_list);
        assertTrue(String.valueOf(list.getText()), AppStart.waitFor(() -> list.getText().toString()
                .equals("Mentioned me: 0 \nTo approve: 2 Trip 7 costs\nTo read: 0 \nLater: 0 ")));
    }

    @Test
    public void adminOpenIdsComeFromTheCompanysAccounts() throws Exception {
        // Before any account is an admin, the call answers false.
        assertEquals("false", answer(call("getAdminOpenId", "{}")).getString("success"));
        AppServer.start(null).store().find("accounts", "userName", "13800000001").put("isAdmin", 1);
        // With one admin account, adminOpenIds is that account's openId as a single string.
        assertEquals("o-ann", answer(call("getAdminOpenId", "{}")).getJSONObject("data").getString("adminOpenIds"));
    }

    /**
     * A stroke drawn on the pad, then the pad's confirming control, gives the page a non-empty
     * base64 image.
     */
    @Test
    public void signaturePadAnswersTheDrawnSignature() throws Exception {
        String cb = call("signaturePad", "{\"title\":\"Sign here\",\"selectedColor\":2}");
        ShadowActivity.IntentForResult opened = nextForResult(SignaturePadActivity.class);
        SignaturePadActivity pad = Robolectric.buildActivity(SignaturePadActivity.class, opened.intent).setup().get();
        // The first child of the content frame is the pad's root layout; its children are reached
        // by position.
        ViewGroup root = (ViewGroup) ((ViewGroup) pad.findViewById(android.R.id.content)).getChildAt(0);
        View board = root.getChildAt(1);
        // Laid out by hand at 300x200 so the board has a size for the touches below to land
        // inside.
        board.layout(0, 0, 300, 200);
        long now = SystemClock.uptimeMillis();
        board.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // A down at (10,10) and an up at (120,90) form one stroke across the board.
        board.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 120, 90, 0));
        ((ViewGroup) root.getChildAt(2)).getChildAt(1).performClick();
        // returnResult checks the pad finished with RESULT_OK before passing its result on.
        returnResult(opened, pad);
        assertTrue(answer(cb).getJSONObject("data").getString("base64").length() > 0);
    }

    /** The shown text of the page's latest popup window, laid out, or null. */
    private View popupText(String text) {
        // Null until some popup window has been shown.
        PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        if (popup == null) {
            return null;
        }
        // The content view is laid out first, so the text lookup finds views with real positions.
        ContactsStart.layout(popup.getContentView());
        return AppCenterStart.find(popup.getContentView(), text);
    }

    /** What the page's script does for a legacy name: AndroidInterface.call("xuntong:NAME:CALLBACK:PARAMS"). */
    private String call(String name, String params) throws Exception {
        // Uri.encode escapes the colons, quotes and braces in the JSON. The URL therefore splits
        // into exactly four parts: for example, "{}" as the first call gives
        // "xuntong:close:cb1:%7B%7D".
        String cb = "cb" + (++calls);
        // Only the callback id is returned, not the answer, because many calls open a screen
        // before they answer.
        JsBridgeTest.call(web, "xuntong:" + name + ":" + cb + ":" + Uri.encode(params));
        return cb;
    }

    /** A "gardavex://storage/ACTION" call of the page in web. */
    private JSONObject storage(WebView page, String action, String data) throws Exception {
        // Storage answers without a screen, so the answer is read right away from the given page,
        // not always from web.
        String cb = "cb" + (++calls);
        JsBridgeTest.call(page, "gardavex://storage/" + action + "?callbackId=" + cb + "&data=" + Uri.encode(data));
        return answer(page, cb);
    }

    /** The page the page's activity opened, once it has loaded. */
    private WebActivity open(Class<WebActivity> type) throws Exception {
        // The intent comes from the page's activity's started queue, so each call to open takes
        // the next WebActivity it started.
        WebActivity opened = Robolectric.buildActivity(type, AppStart.nextStarted(activity, type)).setup().get();
        // Returns once the new page has a URL, which the callers then read.
        AppStart.waitFor(() -> WebPageTest.lastUrl(opened) != null);
        return opened;
    }

    /** A "gardavex://video/ACTION" call. */
    private String video(String action, String data) throws Exception {
        // Like call, only the id is returned, since select opens a picker before it answers.
        String cb = "cb" + (++calls);
        JsBridgeTest.call(web, "gardavex://video/" + action + "?callbackId=" + cb + "&data=" + Uri.encode(data));
        return cb;
    }

    private String lastScript() {
        // String.valueOf turns a missing script into "null", so contains checks on it never throw.
        return String.valueOf(shadowOf(web).getLastEvaluatedJavascript());
    }

    /** A "gardavex://bluetooth/ACTION" call. */
    private JSONObject ble(String action) throws Exception {
        // Every bluetooth action is sent with the data "{}", encoded to "%7B%7D".
        String cb = "cb" + (++calls);
        JsBridgeTest.call(web, "gardavex://bluetooth/" + action + "?callbackId=" + cb + "&data=" + Uri.encode("{}"));
        return answer(cb);
    }

    /** The screen of type screen (null: one outside the app) that the page's activity started for a result. */
    private ShadowActivity.IntentForResult nextForResult(Class<? extends Activity> screen) throws Exception {
        // For a screen outside the app, both sides of the later comparison become the string
        // "null".
        String name = screen == null ? null : screen.getName();
        ShadowActivity.IntentForResult[] opened = {null};
        // Requests with code -1 are plain starts, which the condition passes over. The wait ends
        // only on a for-result start whose component class matches name.
        AppStart.waitFor(() -> (opened[0] = shadowOf(activity).getNextStartedActivityForResult()) != null
                && opened[0].requestCode != -1 && String.valueOf(name).equals(String.valueOf(className(opened[0].intent))));
        // Repeats the match as an assertion, so a wrong or missing screen fails with both class
        // names shown.
        assertEquals(name, className(opened[0].intent));
        return opened[0];
    }

    private static String className(Intent intent) {
        // An implicit intent has no component and yields null.
        return intent.getComponent() == null ? null : intent.getComponent().getClassName();
    }

    /** The screen the page opened finishes; its result goes back to the page's activity. */
    private void returnResult(ShadowActivity.IntentForResult opened, Activity screen) {
        ShadowActivity finished = shadowOf(screen);
        // Only a screen that finished with RESULT_OK is passed on; any other code fails the test
        // here.
        assertEquals(Activity.RESULT_OK, finished.getResultCode());
        // receiveResult matches opened.intent to its request, so the page's activity gets the
        // result for the call that opened this screen.
        shadowOf(activity).receiveResult(opened.intent, finished.getResultCode(), finished.getResultIntent());
    }

    /**
     * The page's activity gets the result (no data) of the screen that call cb opened, again until cb is answered: the
     * call takes results once its task on the bridge's pool has registered it, which may come after the screen opened.
     */
    private JSONObject resultAnswers(ShadowActivity.IntentForResult opened, int resultCode, String cb) throws Exception {
        assertTrue(lastScript(), AppStart.waitFor(() -> {
            // The result is sent again on each check until cb's callback appears, and it has no
            // data intent.
            shadowOf(activity).receiveResult(opened.intent, resultCode, null);
            return lastScript().contains("callback(\"" + cb + "\",");
        }));
        return answer(cb);
    }

    /** The result object of the page's callback script, xunTongBridge.callback("CALLBACK", RESULT). */
    private JSONObject answer(String cb) throws Exception {
        // Always reads from web, the first page; answers from other pages go through the
        // two-argument form.
        return answer(web, cb);
    }

    private JSONObject answer(WebView page, String cb) throws Exception {
        return JsBridgeTest.answer(page, cb);
    }
}
