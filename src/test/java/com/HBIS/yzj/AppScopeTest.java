package com.HBIS.yzj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.ListView;

import com.dornemex.eas.eclite.ui.invites.DepartmentSelectActivity;
import com.galvonex.contact.role.activitys.RoleGroupsMainActivity;
import com.galvonex.newappcenter.ui.detail.AppDetailActivity;
import com.galvonex.newappcenter.ui.detail.modify.AppModifyScopeActivity;
import com.galvonex.newappcenter.ui.manage.AppManageActivity;
import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;
import com.melvenix.android.ui.view.TitleBar;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.prefs.TeamConfig;
import appserver.AppServer;

/**
 * Job 3, app scope: from an app's detail (app management) the admin opens the scope tab and edits who
 * may see the app. A custom scope with nobody in it is refused; limited to one department, picked in
 * the department picker, and to two roles picked in the role picker, each shown as a row, it is saved, the
 * server holds it, and the editor opened again shows the saved roles.
 */
@RunWith(RobolectricTestRunner.class)
public class AppScopeTest {

    private static final String SEED = "{\"apps\":["
            + "{\"appId\":\"401\",\"appName\":\"Reports\",\"appType\":2,\"infoUrls\":[],\"tags\":[],\"categoryId\":1,\"categoryName\":\"Office\",\"gseq\":1,\"seq\":1}],"
            + "\"appScopes\":[{\"appId\":\"401\",\"openType\":1}],"
            + "\"appAuth\":[{\"isAppAuth\":true}],"
            + "\"orgs\":[{\"id\":\"o1\",\"name\":\"Company\"},{\"id\":\"o7\",\"name\":\"Finance\",\"parentId\":\"o1\"}],"
            + "\"roles\":[{\"id\":\"r1\",\"rolename\":\"Finance approver\",\"appId\":\"SYS\",\"belongRoleType\":\"Finance\"},"
            + "{\"id\":\"r2\",\"rolename\":\"HR contact\",\"appId\":\"SYS\",\"belongRoleType\":\"HR\"},"
            + "{\"id\":\"r3\",\"rolename\":\"HR lead\",\"appId\":\"SYS\",\"belongRoleType\":\"HR\"}]}";

    @Test
    public void adminLimitsTheAppToADepartmentAndSaves() throws Exception {
        HomeMainFragmentActivity home = AppCenterStart.signIn(SEED);
        AppStart.waitFor(TeamConfig::isAppManager);
        AppManageActivity manage = AppCenterStart.manageApps(home);
        AppCenterStart.tap(AppCenterStart.waitForText(manage.getWindow().getDecorView(), "Reports"));
        AppDetailActivity detail = Robolectric.buildActivity(AppDetailActivity.class,
                AppStart.nextStarted(manage, AppDetailActivity.class)).setup().get();
        AppCenterStart.tap(AppCenterStart.waitForText(detail.getWindow().getDecorView(),
                detail.getString(R.string.m_appcenter_detail_scope)));
        AppCenterStart.tap(AppCenterStart.waitForText(detail.getWindow().getDecorView(),
                detail.getString(R.string.m_appcenter_scope_all)));
        Intent edit = AppStart.nextStarted(detail, AppModifyScopeActivity.class);
        AppModifyScopeActivity scope = Robolectric.buildActivity(AppModifyScopeActivity.class, edit).setup().get();
        AppStart.waitFor(() -> scope.findViewById(R.id.ll_custom) != null);

        scope.findViewById(R.id.ll_custom).performClick();
        ((TitleBar) scope.findViewById(R.id.titlebar)).getTopRightBtn().performClick();
        AppStart.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(scope.getString(R.string.m_appcenter_manage_scope_custom_empty_hint), ShadowToast.getTextOfLatestToast());
        assertFalse(scope.isFinishing());

        // The department picker: the person picks Finance, one level below the company
        scope.findViewById(R.id.iv_add_org).performClick();
        Intent pick = AppStart.nextStarted(scope, DepartmentSelectActivity.class);
        DepartmentSelectActivity picker = Robolectric.buildActivity(DepartmentSelectActivity.class, pick).setup().get();
        AppCenterStart.tap(AppCenterStart.waitForText(picker.getWindow().getDecorView(), "Finance"));
        ((TitleBar) picker.findViewById(R.id.titlebar)).getTopRightBtn().performClick();
        shadowOf(scope).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // The role picker: HR contact is picked; opened again, it shows it ticked, HR lead is added; each shows as a row
        pickRoles(scope, "HR contact");
        pickRoles(scope, "HR lead");
        assertTrue(AppStart.waitFor(() -> AppStart.texts(scope.findViewById(R.id.rv_role)).contains("HR contact\nHR lead")));
        ((TitleBar) scope.findViewById(R.id.titlebar)).getTopRightBtn().performClick();
        AppStart.waitFor(scope::isFinishing);
        assertTrue(scope.isFinishing());
        JSONObject saved = AppServer.start(null).store().find("appScopes", "appId", "401");
        assertEquals(6, saved.getInt("openType"));
        assertEquals("o7", saved.getJSONArray("orgIds").getString(0));
        assertEquals("[\"r2\",\"r3\"]", saved.getJSONArray("roleIds").toString());

        // opened again after the save, the editor shows the saved roles
        shadowOf(detail).receiveResult(edit, Activity.RESULT_OK, null);
        View auth = detail.findViewById(R.id.app_fra_scope_ai_auth);
        AppStart.waitFor(() -> !AppStart.texts(auth).contains(detail.getString(R.string.m_appcenter_scope_all)));
        AppStart.tapWhereShown(auth);
        AppModifyScopeActivity again = Robolectric.buildActivity(AppModifyScopeActivity.class,
                AppStart.nextStarted(detail, AppModifyScopeActivity.class)).setup().get();
        assertTrue(AppStart.waitFor(() -> AppStart.texts(again.findViewById(R.id.rv_role)).contains("HR contact\nHR lead")));
    }

    /** The scope's add-role entry (a finger where it shows) opens the role picker; the role named (if any) is tapped, then confirmed. */
    private static void pickRoles(AppModifyScopeActivity scope, String role) throws Exception {
        View add = scope.findViewById(R.id.iv_add_role);
        add.requestRectangleOnScreen(new Rect(0, 0, add.getWidth(), add.getHeight()), true); // scrolled to it
        AppStart.tapWhereShown(add);
        Intent opened = AppStart.nextStarted(scope, RoleGroupsMainActivity.class);
        RoleGroupsMainActivity roles = Robolectric.buildActivity(RoleGroupsMainActivity.class, opened).setup().get();
        ListView list = roles.findViewById(R.id.listView);
        assertTrue(AppStart.waitFor(() -> AppStart.texts(list).contains("HR contact")));
        for (int i = 0; role != null && i < list.getChildCount(); i++) {
            if (AppStart.texts(list.getChildAt(i)).contains(role)) {
                AppCenterStart.tap(AppCenterStart.find(list.getChildAt(i), role));
            }
        }
        roles.findViewById(R.id.tv_confirm).performClick();
        assertTrue(roles.isFinishing());
        shadowOf(scope).receiveResult(opened, shadowOf(roles).getResultCode(), shadowOf(roles).getResultIntent());
    }
}
