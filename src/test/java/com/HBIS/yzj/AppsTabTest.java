package com.HBIS.yzj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.galvonex.checkin.homepage.DailyAttendHomePageActivity;
import com.galvonex.newappcenter.dao.AppCenterDaoHelper;
import com.galvonex.scan.CameraFetureBizActivity;
import com.galvonex.web.ui.WebActivity;
import com.galvonex.web.ui.WebParams;
import com.melvenix.android.ui.activity.MyFileActivity;
import com.melvenix.android.ui.activity.MyFileTmpActivity;
import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.prefs.TeamConfig;
import appcenter.AppCenterLauncher;

/**
 * Job 1, the apps tab: after login the app center syncs the user's apps from the server into the local
 * store; the Apps tab of the main screen (from the company's menu config) shows them, and tapping a
 * web app opens it as AppCenterLauncher says; the Toolbox's sign-in, scan and my-files tiles open their screens.
 */
@RunWith(RobolectricTestRunner.class)
public class AppsTabTest {

    private static final String SEED = "{\"apps\":["
            + "{\"appId\":\"101\",\"appName\":\"Expenses\",\"appType\":2,\"categoryId\":1,\"categoryName\":\"Office\",\"gseq\":1,\"seq\":2},"
            + "{\"appId\":\"102\",\"appName\":\"Leave\",\"appType\":2,\"categoryId\":1,\"categoryName\":\"Office\",\"gseq\":1,\"seq\":1},"
            + "{\"appId\":\"201\",\"appName\":\"Payroll\",\"appType\":4,\"categoryId\":2,\"categoryName\":\"HR\",\"gseq\":2,\"seq\":1},"
            + "{\"appId\":\"900001\",\"appName\":\"Sign-in\",\"appType\":1,\"categoryId\":3,\"categoryName\":\"Toolbox\",\"gseq\":3,\"seq\":1},"
            + "{\"appId\":\"800001\",\"appName\":\"Scan\",\"appType\":1,\"categoryId\":3,\"categoryName\":\"Toolbox\",\"gseq\":3,\"seq\":2},"
            + "{\"appId\":\"900003\",\"appName\":\"My files\",\"appType\":1,\"categoryId\":3,\"categoryName\":\"Toolbox\",\"gseq\":3,\"seq\":3}],"
            + "\"appTypeGroups\":[{\"id\":\"g1\",\"name\":\"All\",\"appIds\":[\"101\",\"102\",\"201\",\"900001\",\"800001\",\"900003\"]}]}";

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

        // the Toolbox's built-in apps open their own screens, as a tap on their tile does
        TeamConfig.setShowMyFileGuide(true);
        AppCenterLauncher.INSTANCE.openApp(home, AppCenterDaoHelper.getAppById("900001"));
        AppStart.nextStarted(home, DailyAttendHomePageActivity.class);
        AppCenterLauncher.INSTANCE.openApp(home, AppCenterDaoHelper.getAppById("800001"));
        AppStart.nextStarted(home, CameraFetureBizActivity.class);
        AppCenterLauncher.INSTANCE.openApp(home, AppCenterDaoHelper.getAppById("900003"));
        MyFileTmpActivity guide = Robolectric.buildActivity(MyFileTmpActivity.class,
                AppStart.nextStarted(home, MyFileTmpActivity.class)).setup().get();
        // the guide goes on to My files, opened as later opens are
        AppCenterStart.tap(AppCenterStart.waitForText(guide.getWindow().getDecorView(), guide.getString(R.string.myfile)));
        Intent myFiles = AppStart.nextStarted(guide, MyFileActivity.class);
        assertTrue(myFiles.getBooleanExtra("fromApplication", false));
        assertTrue(guide.isFinishing());
    }
}
