package com.galvonex.contact.jobposition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.HBIS.yzj.AppStart;
import com.HBIS.yzj.R;
import com.dornemex.xuntong.lightapp.runtime.bridge.operation.SelectJobPositionOperation;
import com.galvonex.newappcenter.dao.AppCenterDaoHelper;
import com.galvonex.web.ui.WebActivity;
import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import appcenter.AppCenterLauncher;
import callback.IntentCallback;
import callback.JsCallback;
import jsbridge.JsRequest;
import jsbridge.JsResponse;
import ui.web.WebPage;

/**
 * Person pickers, job positions: a light app's page asks for a position (JS selectPosition, started
 * as the bridge dispatcher starts it); the picker lists the company's jobs from the server stand-in,
 * Engineer opens the orgs that hold it, Acme is picked, and confirming answers the page with the
 * job and its org.
 */
@RunWith(RobolectricTestRunner.class)
public class JobPositionPickerTest {

    private static final String SEED = "{\"accounts\":[{\"userName\":\"13800000001\",\"phone\":\"13800000001\","
            + "\"password\":\"secret-1\",\"userId\":\"u1\",\"name\":\"Ann Lee\",\"eid\":\"100\",\"openId\":\"o-ann\"}],"
            + "\"orgs\":[{\"id\":\"o1\",\"name\":\"Acme\"},{\"id\":\"o2\",\"name\":\"Design\",\"parentId\":\"o1\"}],"
            + "\"persons\":[{\"personId\":\"u1\",\"name\":\"Ann Lee\",\"orgId\":\"o1\",\"jobId\":\"j-manager\"},"
            + "{\"personId\":\"p2\",\"name\":\"Wang Fang\",\"orgId\":\"o1\",\"jobId\":\"j-engineer\"},"
            + "{\"personId\":\"p3\",\"name\":\"Li Lei\",\"orgId\":\"o2\",\"jobId\":\"j-designer\"}],"
            + "\"jobs\":[{\"jobId\":\"j-manager\",\"jobName\":\"Manager\"},{\"jobId\":\"j-engineer\",\"jobName\":\"Engineer\"},"
            + "{\"jobId\":\"j-designer\",\"jobName\":\"Designer\"}],"
            + "\"apps\":[{\"appId\":\"5004\",\"appName\":\"Staffing\",\"appType\":2,\"categoryId\":1,"
            + "\"categoryName\":\"Office\",\"gseq\":1,\"seq\":1,\"webUrl\":\"/web/page?id=staffing\"}],"
            + "\"webPages\":[{\"id\":\"staffing\",\"title\":\"Staffing\",\"html\":\"<html><body>Staffing</body></html>\"}]}";

    @Test
    public void pageGetsThePositionChosenInThePicker() throws Exception {
        HomeMainFragmentActivity home = AppStart.signIn(SEED, "13800000001", "secret-1");
        AppStart.waitFor(() -> AppCenterDaoHelper.getAppById("5004") != null);
        AppCenterLauncher.INSTANCE.openApp(home, AppCenterDaoHelper.getAppById("5004"));
        WebActivity page = Robolectric.buildActivity(WebActivity.class, AppStart.nextStarted(home, WebActivity.class))
                .setup().get();
        assertTrue(AppStart.waitFor(() -> webView(page.findViewById(R.id.act_web_task_fl_wv)) != null));
        WebPage web = webView(page.findViewById(R.id.act_web_task_fl_wv));
        JsCallback results = new JsCallback();
        JsResponse response = new JsResponse(web, null, "cb");
        SelectJobPositionOperation operation = new SelectJobPositionOperation(page);
        operation.start(web, new JsRequest("selectPosition", "cb", new JSONObject("{\"isMulti\":false}")), response,
                results, new IntentCallback());
        results.register(operation);
        shadowOf(Looper.getMainLooper()).idle();

        ShadowActivity.IntentForResult opened = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(JobPositionSelectActivity.class.getName(), opened.intent.getComponent().getClassName());
        JobPositionSelectActivity picker = Robolectric.buildActivity(JobPositionSelectActivity.class, opened.intent)
                .setup().get();
        RecyclerView jobs = picker.findViewById(R.id.rv_jobs);
        assertTrue(AppStart.waitFor(() -> rows(jobs) == 4));
        String shown = AppStart.texts(jobs);
        assertTrue(shown, shown.contains("Designer") && shown.indexOf("Designer") < shown.indexOf("Engineer"));

        rowWith(jobs, "Engineer").findViewById(R.id.tv_job_position).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView orgs = picker.findViewById(R.id.recycler_view);
        assertTrue(AppStart.waitFor(() -> rows(orgs) == 1 && AppStart.texts(orgs).contains("Acme")));
        orgs.getChildAt(0).performClick();
        assertEquals("1", AppStart.texts(picker.findViewById(R.id.contact_bottom_selected_tv_count)).trim());

        picker.findViewById(R.id.confirm_btn).performClick();
        assertTrue(picker.isFinishing());
        results.onActivityResult(opened.requestCode, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        String answer = String.valueOf(shadowOf((WebView) web).getLastEvaluatedJavascript());
        JSONArray selected = new JSONObject(answer.substring(answer.indexOf(',') + 1, answer.lastIndexOf(')')))
                .getJSONObject("data").getJSONArray("selected");
        assertEquals(1, selected.length());
        assertEquals("j-engineer", selected.getJSONObject(0).getString("jobId"));
        assertEquals("[\"o1\"]", selected.getJSONObject(0).getJSONArray("orgIds").toString());
    }

    private static WebPage webView(View view) {
        if (view instanceof WebPage) {
            return (WebPage) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebPage found = webView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static View rowWith(RecyclerView list, String text) {
        for (int i = 0; i < rows(list); i++) {
            if (AppStart.texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text + " in " + AppStart.texts(list));
    }

    private static int rows(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getChildCount();
    }
}
