package com.galvonex.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.HBIS.yzj.AppStart;
import com.HBIS.yzj.R;
import com.dornemex.eas.eclite.ui.GroupSelectListActivity;
import com.dornemex.xuntong.lightapp.runtime.bridge.operation.BaseOperation;
import com.dornemex.xuntong.lightapp.runtime.bridge.operation.SelectGroupOperation;
import com.dornemex.xuntong.lightapp.runtime.bridge.operation.SelectPersonInRolesOperation;
import com.dornemex.xuntong.lightapp.runtime.bridge.operation.SelectPersonsInOrgOperation;
import com.dornemex.xuntong.lightapp.runtime.bridge.operation.SelectRolesOperation;
import com.galvonex.contact.navorg.OrganStructureActivity;
import com.galvonex.contact.role.activitys.PersonContactRolesActivity;
import com.galvonex.contact.role.activitys.RoleGroupsMainActivity;
import com.galvonex.web.sys.SysWebView;
import com.galvonex.web.ui.WebActivity;
import com.melvenix.android.dao.PersonCacheDao;
import com.melvenix.android.dao.XTMessageDataHelper;
import com.melvenix.android.ui.view.TitleBar;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import callback.IntentCallback;
import callback.JsCallback;
import jsbridge.JsRequest;
import jsbridge.JsResponse;
import ui.web.ActivityResultListener;

/**
 * The pickers that a light app's page calls through the bridge (selectRoles, selectPersonInRoles,
 * selectGroup, selectPersonsInOrg), on the page of an app opened from the app center after sign-in,
 * started as the bridge dispatcher starts them for the page's call. The company (Acme, with Design
 * below it), its roles, and a group chat of Ann's come from the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class BridgePickersTest {
    private static final String SEED = "{\"accounts\":[" + WebPageTest.ACCOUNT + "],"
            + "\"apps\":[{\"appId\":\"5004\",\"appName\":\"Trips\",\"appType\":2,\"categoryId\":1,"
            + "\"categoryName\":\"Office\",\"gseq\":1,\"seq\":1,\"webUrl\":\"/web/page?id=trips\"}],"
            + "\"webPages\":[{\"id\":\"trips\",\"title\":\"Trips\",\"html\":\"<html><body>Trips</body></html>\"}],"
            + "\"orgs\":[{\"id\":\"o1\",\"name\":\"Acme\"},{\"id\":\"o2\",\"name\":\"Design\",\"parentId\":\"o1\"}],"
            + "\"persons\":[{\"personId\":\"u1\",\"id\":\"u1\",\"name\":\"Ann Lee\",\"orgId\":\"o1\",\"oid\":\"o-ann\"},"
            + "{\"personId\":\"p2\",\"id\":\"p2\",\"name\":\"Wang Fang\",\"orgId\":\"o1\",\"oid\":\"o-wang\",\"jobTitle\":\"Engineer\"},"
            + "{\"personId\":\"p3\",\"id\":\"p3\",\"name\":\"Li Lei\",\"orgId\":\"o2\",\"oid\":\"o-li\"}],"
            + "\"roles\":[{\"id\":\"r1\",\"rolename\":\"Finance approver\",\"appId\":\"SYS\",\"belongRoleType\":\"Finance\","
            + "\"personIds\":[\"u1\",\"p2\",\"p3\"]},"
            + "{\"id\":\"r2\",\"rolename\":\"HR contact\",\"appId\":\"10104\",\"belongRoleType\":\"HR\",\"personIds\":[\"p3\"]}],"
            + "\"groups\":[{\"groupId\":\"g1\",\"groupName\":\"Project team\",\"groupType\":2,\"status\":3,"
            + "\"participantIds\":[\"u1\",\"p2\"],\"updateTime\":\"2024-05-01 10:00:01.000\"},"
            + "{\"groupId\":\"g2\",\"groupType\":1,\"status\":3,\"participantIds\":[\"u1\",\"p2\"],"
            + "\"updateTime\":\"2024-05-01 11:00:00.000\"}]}";

    private WebActivity activity;
    private SysWebView page;
    private final JsCallback results = new JsCallback();

    @Before
    public void openPage() throws Exception {
        activity = WebPageTest.openApp(SEED, "5004");
        AppStart.waitFor(() -> WebPageTest.lastUrl(activity) != null
                && PersonCacheDao.getInstance().getColleaguesByLetter().size() == 3);
        page = (SysWebView) WebPageTest.webView(activity);
    }

    @Test
    public void rolesPickerReturnsTheChosenRoles() throws Exception {
        call(new SelectRolesOperation(activity), "selectRoles", "{\"isMulti\":true}");
        ShadowActivity.IntentForResult opened = shadowOf(activity).getNextStartedActivityForResult();
        RoleGroupsMainActivity roles = Robolectric.buildActivity(RoleGroupsMainActivity.class, opened.intent).setup().get();
        ListView list = roles.findViewById(R.id.listView);
        assertTrue(AppStart.waitFor(() -> AppStart.texts(laidOut(list)).contains("HR contact")));
        tap(list, "HR contact");
        roles.findViewById(R.id.tv_confirm).performClick();
        handBack(roles, opened);
        assertEquals(new JSONArray("[\"r2\"]").toString(), result().getJSONObject("data").getJSONArray("roleIds").toString());
    }

    @Test
    public void personsInRolesAreReturnedFromTheRolesPicked() throws Exception {
        call(new SelectPersonInRolesOperation(activity), "selectPersonInRoles", "{\"isMulti\":true,\"selected\":[\"o-li\"]}");
        ShadowActivity.IntentForResult opened = shadowOf(activity).getNextStartedActivityForResult();
        RoleGroupsMainActivity roles = Robolectric.buildActivity(RoleGroupsMainActivity.class, opened.intent).setup().get();
        ListView roleList = roles.findViewById(R.id.listView);
        assertTrue(AppStart.waitFor(() -> AppStart.texts(laidOut(roleList)).contains("Finance approver")));
        tap(roleList, "Finance approver");
        roles.findViewById(R.id.tv_confirm).performClick();

        ShadowActivity.IntentForResult toPersons = shadowOf(roles).getNextStartedActivityForResult();
        PersonContactRolesActivity persons = Robolectric.buildActivity(PersonContactRolesActivity.class,
                toPersons.intent).setup().get();
        ListView list = persons.findViewById(R.id.listView);
        // Ann herself is left out: the page did not ask for isShowMe.
        assertTrue(AppStart.waitFor(() -> AppStart.texts(laidOut(list)).equals("Wang Fang\nLi Lei\n")));
        assertEquals("Finance approver", ((TitleBar) persons.findViewById(R.id.titlebar)).getTopTitle());
        tap(list, "Wang Fang");
        persons.findViewById(R.id.tv_confirm).performClick();
        idle();
        shadowOf(roles).receiveResult(toPersons.intent, shadowOf(persons).getResultCode(), shadowOf(persons).getResultIntent());
        handBack(roles, opened);
        assertEquals("o-wang,o-li", openIds(result().getJSONObject("data").getJSONArray("persons")));
    }

    @Test
    public void groupPickerReturnsTheChosenGroup() throws Exception {
        assertTrue(AppStart.waitFor(() -> XTMessageDataHelper.loadGroupById("g1") != null));
        call(new SelectGroupOperation(activity), "selectGroup", "{\"isMulti\":false}");
        ShadowActivity.IntentForResult opened = shadowOf(activity).getNextStartedActivityForResult();
        GroupSelectListActivity groups = Robolectric.buildActivity(GroupSelectListActivity.class, opened.intent).setup().get();
        ListView list = groups.findViewById(R.id.listView);
        assertEquals("Project team\n", AppStart.texts(laidOut(list)));
        tap(list, "Project team");
        groups.findViewById(R.id.tv_confirm).performClick();
        handBack(groups, opened);
        JSONObject group = result().getJSONObject("data").getJSONArray("groups").getJSONObject(0);
        assertEquals("g1", group.getString("groupId"));
        assertEquals("Project team", group.getString("groupName"));
    }

    @Test
    public void personsInOrgAreReturnedWithThePreselectedOnes() throws Exception {
        call(new SelectPersonsInOrgOperation(activity), "selectPersonsInOrg", "{\"selectedPerson\":[\"o-li\"]}");
        ShadowActivity.IntentForResult opened = shadowOf(activity).getNextStartedActivityForResult();
        OrganStructureActivity org = Robolectric.buildActivity(OrganStructureActivity.class, opened.intent).setup().get();
        ViewGroup rows = org.findViewById(R.id.rv_organ_structure);
        assertTrue(AppStart.waitFor(() -> AppStart.texts(laidOut(rows)).contains("Wang Fang")));
        child(rows, "Wang Fang").performClick();
        org.findViewById(R.id.tv_organ_confirm).performClick();
        handBack(org, opened);
        JSONArray persons = result().getJSONObject("data").getJSONArray("persons");
        assertEquals("o-li,o-wang", openIds(persons));
        assertEquals("Engineer", persons.getJSONObject(1).getString("jobTitle"));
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

    /** The picker's result reaches the page's activity, which hands it to the waiting operation. */
    private void handBack(Activity picker, ShadowActivity.IntentForResult opened) {
        idle();
        assertTrue(picker.isFinishing());
        results.onActivityResult(opened.requestCode, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        idle();
    }

    private static View laidOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
        return view;
    }

    private static View child(ViewGroup rows, String text) {
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (AppStart.texts(rows.getChildAt(i)).contains(text)) {
                return rows.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text + " in " + AppStart.texts(rows));
    }

    /** A tap on the row: on its own click area where the row has one, else on the list item. */
    private static void tap(ListView list, String text) {
        View row = child(list, text);
        View area = row.findViewById(R.id.ll_search_clicked_root);
        if (area != null) {
            area.performClick();
        } else {
            list.performItemClick(row, list.indexOfChild(row), 0);
        }
    }

    private static String openIds(JSONArray persons) throws Exception {
        StringBuilder ids = new StringBuilder();
        for (int i = 0; i < persons.length(); i++) {
            ids.append(i == 0 ? "" : ",").append(persons.getJSONObject(i).getString("openId"));
        }
        return ids.toString();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The result object of the last callback script, xunTongBridge.callback("cb", RESULT). */
    private JSONObject result() {
        String script = String.valueOf(shadowOf(page).getLastEvaluatedJavascript());
        try {
            return new JSONObject(script.substring(script.indexOf(',') + 1, script.lastIndexOf(')')));
        } catch (Exception e) {
            throw new AssertionError(script, e);
        }
    }
}
