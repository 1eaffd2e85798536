package com.HBIS.yzj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.galvonex.newappcenter.dao.AppCenterDaoHelper;
import com.galvonex.web.ui.WebActivity;
import com.galvonex.web.ui.WebParams;
import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 1, the apps tab: after login the app center syncs the user's apps from the server into the local
 * store; the Apps tab of the main screen (from the company's menu config) shows them, and tapping a
 * web app opens it as AppCenterLauncher says.
 */
@RunWith(RobolectricTestRunner.class)
public class AppsTabTest {

    private static final String SEED = "{\"apps\":["
            + "{\"appId\":\"101\",\"appName\":\"Expenses\",\"appType\":2,\"categoryId\":1,\"categoryName\":\"Office\",\"gseq\":1,\"seq\":2},"
            + "{\"appId\":\"102\",\"appName\":\"Leave\",\"appType\":2,\"categoryId\":1,\"categoryName\":\"Office\",\"gseq\":1,\"seq\":1},"
            + "{\"appId\":\"201\",\"appName\":\"Payroll\",\"appType\":4,\"categoryId\":2,\"categoryName\":\"HR\",\"gseq\":2,\"seq\":1}],"
            + "\"appTypeGroups\":[{\"id\":\"g1\",\"name\":\"All\",\"appIds\":[\"101\",\"102\",\"201\"]}]}";

    @Test
    public void appsTabShowsTheSyncedAppsAndOpensOne() throws Exception {
        HomeMainFragmentActivity home = AppCenterStart.signIn(SEED);
        AppStart.waitFor(() -> AppCenterDaoHelper.getAppById("201") != null);
        assertEquals("Payroll", AppCenterDaoHelper.getAppById("201").getAppName());

        AppCenterStart.tapTab(home, "Apps");
        View root = home.getWindow().getDecorView();
        View payroll = AppCenterStart.waitForText(root, "Payroll");
        String shown = AppStart.texts(root);
        assertTrue(shown, payroll != null && shown.contains("Leave") && shown.contains("Expenses"));

        AppCenterStart.tap(payroll);
        Intent opened = AppStart.nextStarted(home, WebActivity.class);
        assertEquals("201", ((WebParams) opened.getSerializableExtra("WebParams")).getAppId());
    }
}
