package com.HBIS.yzj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.galvonex.newappcenter.dao.AppCenterDaoHelper;
import com.galvonex.newappcenter.ui.home.AppCenterActivity;
import com.galvonex.newappcenter.util.AppCenterUpdateManager;
import com.galvonex.room.appcenter.AppEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


/**
 * The apps tab: after start-up the app center syncs the user's apps from the server into the
 * local store, and the app center shows them.
 */
@RunWith(RobolectricTestRunner.class)
public class AppsTabTest {

    private static final String SEED = "{\"apps\":["
            + "{\"appId\":\"101\",\"appName\":\"Expenses\",\"appType\":2,\"categoryId\":1,\"categoryName\":\"Office\",\"gseq\":1,\"seq\":2},"
            + "{\"appId\":\"102\",\"appName\":\"Leave\",\"appType\":2,\"categoryId\":1,\"categoryName\":\"Office\",\"gseq\":1,\"seq\":1},"
            + "{\"appId\":\"201\",\"appName\":\"Payroll\",\"appType\":4,\"categoryId\":2,\"categoryName\":\"HR\",\"gseq\":2,\"seq\":1}],"
            + "\"appTypeGroups\":[{\"id\":\"g1\",\"name\":\"All\",\"appIds\":[\"101\",\"102\",\"201\"]}]}";

    @Test
    public void appCenterShowsTheAppsSyncedFromTheServer() throws Exception {
        AppCenterStart.start(SEED);

        // The main screen's delayed app-center update (HomeMainFragmentActivity.runAppCenterUpdate)
        Thread sync = new Thread(() -> AppCenterUpdateManager.INSTANCE.queryAppList("1"));
        sync.start();
        sync.join();
        for (int i = 0; i < 200 && (AppCenterDaoHelper.getAppById("201") == null
                || AppCenterDaoHelper.INSTANCE.getTypeGroupCount() == 0); i++) {
            Thread.sleep(25);
        }
        AppEntity leave = AppCenterDaoHelper.getAppById("102");
        assertEquals("Leave", leave.getAppName());
        assertEquals("Payroll", AppCenterDaoHelper.getAppById("201").getAppName());

        AppCenterActivity activity = Robolectric.buildActivity(AppCenterActivity.class).setup().get();
        String shown = "";
        for (int i = 0; i < 100 && !(shown.contains("Leave") && shown.contains("Payroll")); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
            shown = AppCenterStart.texts(activity.getWindow().getDecorView());
        }
        assertTrue(shown, shown.contains("Leave") && shown.contains("Expenses") && shown.contains("Payroll"));
    }
}
