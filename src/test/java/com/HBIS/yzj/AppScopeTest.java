package com.HBIS.yzj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dornemex.eas.eclite.model.OrgInfo;
import com.galvonex.framework.router.Router2;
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

import java.util.ArrayList;

import app.prefs.TeamConfig;
import appserver.AppServer;
import route.RouteItem;

/**
 * Job 3, app scope: from an app's detail (app management) the admin opens the scope tab and edits who
 * may see the app. A custom scope with nobody in it is refused; limited to one department, picked in
 * the department picker, it is saved and the server holds it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppScopeTest {

    private static final String SEED = "{\"apps\":["
            + "{\"appId\":\"401\",\"appName\":\"Reports\",\"appType\":2,\"infoUrls\":[],\"tags\":[],\"categoryId\":1,\"categoryName\":\"Office\",\"gseq\":1,\"seq\":1}],"
            + "\"appScopes\":[{\"appId\":\"401\",\"openType\":1}],"
            + "\"appAuth\":[{\"isAppAuth\":true}]}";

    @Test
    public void adminLimitsTheAppToADepartmentAndSaves() throws Exception {
        HomeMainFragmentActivity home = AppCenterStart.signIn(SEED);
        AppStart.waitFor(TeamConfig::isAppManager);
        // The contacts part's department picker (gardavex://department/select) is not in the build:
        // in its place the person picks Finance
        Router2.addRouteItem(new RouteItem() {
            @Override
            public boolean matches(String path) {
                return path.startsWith("gardavex://department/select");
            }

            @Override
            public void navigate(Context context, String path, int flags, Bundle extras, String callbackId) {
                OrgInfo finance = new OrgInfo();
                finance.setId("o7");
                finance.setName("Finance");
                ArrayList<OrgInfo> picked = new ArrayList<>();
                picked.add(finance);
                Router2.notifyResultWithData(true, callbackId, new Intent().putExtra("department_names_list", picked));
            }
        });

        AppManageActivity manage = AppCenterStart.manageApps(home);
        AppCenterStart.tap(AppCenterStart.waitForText(manage.getWindow().getDecorView(), "Reports"));
        AppDetailActivity detail = Robolectric.buildActivity(AppDetailActivity.class,
                AppStart.nextStarted(manage, AppDetailActivity.class)).setup().get();
        AppCenterStart.tap(AppCenterStart.waitForText(detail.getWindow().getDecorView(),
                detail.getString(R.string.m_appcenter_detail_scope)));
        AppCenterStart.tap(AppCenterStart.waitForText(detail.getWindow().getDecorView(),
                detail.getString(R.string.m_appcenter_scope_all)));
        AppModifyScopeActivity scope = Robolectric.buildActivity(AppModifyScopeActivity.class,
                AppStart.nextStarted(detail, AppModifyScopeActivity.class)).setup().get();
        AppStart.waitFor(() -> scope.findViewById(R.id.ll_custom) != null);

        scope.findViewById(R.id.ll_custom).performClick();
        ((TitleBar) scope.findViewById(R.id.titlebar)).getTopRightBtn().performClick();
        AppStart.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(scope.getString(R.string.m_appcenter_manage_scope_custom_empty_hint), ShadowToast.getTextOfLatestToast());
        assertFalse(scope.isFinishing());

        scope.findViewById(R.id.iv_add_org).performClick();
        ((TitleBar) scope.findViewById(R.id.titlebar)).getTopRightBtn().performClick();
        AppStart.waitFor(scope::isFinishing);
        assertTrue(scope.isFinishing());
        JSONObject saved = AppServer.start(null).store().find("appScopes", "appId", "401");
        assertEquals(6, saved.getInt("openType"));
        assertEquals("o7", saved.getJSONArray("orgIds").getString(0));
    }
}
