package com.HBIS.yzj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.RadioButton;

import com.dornemex.eas.eclite.model.OrgInfo;
import com.galvonex.framework.router.Router2;
import com.galvonex.newappcenter.ui.detail.modify.AppModifyScopeActivity;
import com.melvenix.android.ui.view.TitleBar;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import approuter.AppRouterTable;
import appserver.AppServer;
import route.RouteItem;

/**
 * App scope (route gardavex://app/scope): the admin limits who may see an app to one department,
 * picked in the department picker, and saves; the server holds the new scope. A custom scope
 * with nobody in it is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class AppScopeTest {

    private static final String SEED = "{\"apps\":["
            + "{\"appId\":\"401\",\"appName\":\"Reports\",\"appType\":2,\"categoryId\":1,\"categoryName\":\"Office\",\"gseq\":1,\"seq\":1}],"
            + "\"appScopes\":[{\"appId\":\"401\",\"openType\":1}],"
            + "\"orgs\":[{\"id\":\"o7\",\"name\":\"Finance\"}]}";

    @Test
    public void adminLimitsTheAppToADepartmentAndSaves() throws Exception {
        AppServer server = AppCenterStart.start(SEED);
        Application app = RuntimeEnvironment.getApplication();
        Router2.register(new AppRouterTable());
        // The contacts part's department picker (gardavex://department/select): the user picks Finance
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

        AppModifyScopeActivity activity = openScope(app);
        activity.findViewById(R.id.ll_custom).performClick();
        activity.findViewById(R.id.iv_add_org).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        ((TitleBar) activity.findViewById(R.id.titlebar)).getTopRightBtn().performClick();
        for (int i = 0; i < 200 && !activity.isFinishing(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(activity.isFinishing());
        JSONObject scope = server.store().find("appScopes", "appId", "401");
        assertEquals(6, scope.getInt("openType"));
        assertEquals("o7", scope.getJSONArray("orgIds").getString(0));
    }

    @Test
    public void aCustomScopeWithNobodyInItIsRefused() throws Exception {
        AppServer server = AppCenterStart.start(SEED);
        Application app = RuntimeEnvironment.getApplication();
        Router2.register(new AppRouterTable());

        AppModifyScopeActivity activity = openScope(app);
        activity.findViewById(R.id.ll_custom).performClick();
        ((TitleBar) activity.findViewById(R.id.titlebar)).getTopRightBtn().performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(activity.getString(R.string.m_appcenter_manage_scope_custom_empty_hint), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertEquals(1, server.store().find("appScopes", "appId", "401").getInt("openType"));
    }

    private static AppModifyScopeActivity openScope(Application app) throws Exception {
        Bundle extras = new Bundle();
        extras.putString("extra_appId", "401");
        extras.putString("extra_appName", "Reports");
        Router2.navigate(app, "gardavex://app/scope", extras);
        Intent started = shadowOf(app).getNextStartedActivity();
        AppModifyScopeActivity activity = Robolectric.buildActivity(AppModifyScopeActivity.class, started).setup().get();
        // The stored scope (open to all members) is shown once the server answered
        RadioButton allMembers = null;
        for (int i = 0; i < 200 && (allMembers == null || !allMembers.isChecked()); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
            allMembers = activity.findViewById(R.id.cb_all_members);
        }
        return activity;
    }
}
