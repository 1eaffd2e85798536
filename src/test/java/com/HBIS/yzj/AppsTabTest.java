package com.HBIS.yzj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvonex.config.FeatureConfigsManager;
import com.galvonex.newappcenter.dao.AppCenterDaoHelper;
import com.galvonex.newappcenter.ui.home.AppCenterActivity;
import com.galvonex.newappcenter.util.AppCenterUpdateManager;
import com.galvonex.room.appcenter.AppEntity;
import com.galvonex.room.base.AppCenterDatabase;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.AppContext;
import app.util.ResourceUtils;
import appserver.AppServer;
import services.ServiceLocator;
import settings.AppSettings;

/**
 * The apps tab: after start-up the app center syncs the user's apps from the server into the
 * local store, and the app center shows them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // until YzjApplication is in the build
public class AppsTabTest {

    private static final String SEED = "{\"apps\":["
            + "{\"appId\":\"101\",\"appName\":\"Expenses\",\"appType\":2,\"categoryId\":1,\"categoryName\":\"Office\",\"gseq\":1,\"seq\":2},"
            + "{\"appId\":\"102\",\"appName\":\"Leave\",\"appType\":2,\"categoryId\":1,\"categoryName\":\"Office\",\"gseq\":1,\"seq\":1},"
            + "{\"appId\":\"201\",\"appName\":\"Payroll\",\"appType\":4,\"categoryId\":2,\"categoryName\":\"HR\",\"gseq\":2,\"seq\":1}],"
            + "\"appTypeGroups\":[{\"id\":\"g1\",\"name\":\"All\",\"appIds\":[\"101\",\"102\",\"201\"]}]}";

    @Test
    public void appCenterShowsTheAppsSyncedFromTheServer() throws Exception {
        // What YzjApplication's start-up does for these parts (AppStartupUtil.initSdks, initRoomDatabase)
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app);
        ResourceUtils.initResources(app);
        FeatureConfigsManager.init(app);
        MMKV.initialize(app);
        ServiceLocator.getInstance().init(app);
        AppCenterDatabase.open(app, "test");
        AppServer server = AppServer.start(SEED);
        AppSettings.getInstance().setDefaultServerUrl(server.url());

        // The main screen's delayed app-center update (HomeMainFragmentActivity.runAppCenterUpdate)
        Thread sync = new Thread(() -> AppCenterUpdateManager.INSTANCE.queryAppList("1"));
        sync.start();
        sync.join();
        for (int i = 0; i < 200 && AppCenterDaoHelper.INSTANCE.getAppCount() < 3; i++) {
            Thread.sleep(25);
        }
        assertEquals(3, AppCenterDaoHelper.INSTANCE.getAppCount());
        AppEntity leave = AppCenterDaoHelper.getAppById("102");
        assertEquals("Leave", leave.getAppName());

        AppCenterActivity activity = Robolectric.buildActivity(AppCenterActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        String shown = texts(activity.getWindow().getDecorView());
        assertTrue(shown, shown.contains("Leave") && shown.contains("Expenses") && shown.contains("Payroll"));
    }

    private static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                out.append(texts(group.getChildAt(i)));
            }
        }
        return out.toString();
    }
}
