package com.HBIS.yzj;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.galvonex.newappcenter.ui.home.AppCenterActivity;
import com.galvonex.newappcenter.ui.manage.AppManageActivity;
import com.galvonex.newappcenter.util.AppCenterUpdateManager;
import com.galvonex.ui.titlebar.CommonSearchLayout;
import com.melvenix.android.ui.view.TitleBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.prefs.TeamConfig;

/**
 * Manage apps: an app admin opens app management from the app center's menu, sees the apps the
 * server lets them manage and narrows the list by a search.
 */
@RunWith(RobolectricTestRunner.class)
public class ManageAppsTest {

    private static final String SEED = "{\"apps\":["
            + "{\"appId\":\"501\",\"appName\":\"Travel\",\"appType\":2,\"categoryId\":1,\"categoryName\":\"Office\",\"gseq\":1,\"seq\":1},"
            + "{\"appId\":\"502\",\"appName\":\"Expenses\",\"appType\":2,\"categoryId\":1,\"categoryName\":\"Office\",\"gseq\":1,\"seq\":2}],"
            + "\"appTypeGroups\":[{\"id\":\"g1\",\"name\":\"All\",\"appIds\":[\"501\",\"502\"]}],"
            + "\"appAuth\":[{\"isAppAuth\":true}]}";

    @Test
    public void adminListsAndSearchesTheManagedApps() throws Exception {
        AppCenterStart.start(SEED);
        Application app = RuntimeEnvironment.getApplication();
        // The server's "app admin changed" notice reaches the app center
        AppCenterUpdateManager.queryAppAuth(System.currentTimeMillis());
        for (int i = 0; i < 200 && !TeamConfig.isAppManager(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Thread sync = new Thread(() -> AppCenterUpdateManager.INSTANCE.queryAppList("1"));
        sync.start();
        sync.join();

        AppCenterActivity center = Robolectric.buildActivity(AppCenterActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((TitleBar) center.findViewById(R.id.titlebar)).getTopRightBtn().performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.ll_manage).performClick();
        Intent started = shadowOf(center).getNextStartedActivity();

        AppManageActivity manage = Robolectric.buildActivity(AppManageActivity.class, started).setup().get();
        String shown = waitFor(manage, "Expenses");
        assertTrue(shown, shown.contains("Travel") && shown.contains("Expenses"));

        ((CommonSearchLayout) manage.findViewById(R.id.search_header)).setText("Trav");
        for (int i = 0; i < 200 && shown.contains("Expenses"); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
            shown = AppCenterStart.texts(manage.getWindow().getDecorView());
        }
        assertTrue(shown, shown.contains("Travel"));
        assertFalse(shown, shown.contains("Expenses"));
    }

    private static String waitFor(AppManageActivity activity, String text) throws Exception {
        String shown = "";
        for (int i = 0; i < 200 && !shown.contains(text); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
            shown = AppCenterStart.texts(activity.getWindow().getDecorView());
        }
        return shown;
    }
}
