package com.HBIS.yzj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewParent;

import com.galvonex.newappcenter.dao.AppCenterDaoHelper;
import com.galvonex.newappcenter.ui.edit.AppCenterEditActivity;
import com.galvonex.newappcenter.ui.home.AppCenterActivity;
import com.galvonex.newappcenter.util.AppCenterUpdateManager;
import com.melvenix.android.ui.view.TitleBar;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import appserver.AppServer;

/**
 * Edit common apps: from the app center's menu the user hides an app in the edit screen and
 * saves; the server keeps the order, and the app center no longer shows the hidden app. Leaving
 * with unsaved changes asks first.
 */
@RunWith(RobolectricTestRunner.class)
public class EditCommonAppsTest {

    private static final String SEED = "{\"apps\":["
            + "{\"appId\":\"101\",\"appName\":\"Expenses\",\"appType\":2,\"categoryId\":1,\"categoryName\":\"Office\",\"gseq\":1,\"seq\":1},"
            + "{\"appId\":\"102\",\"appName\":\"Leave\",\"appType\":2,\"categoryId\":1,\"categoryName\":\"Office\",\"gseq\":1,\"seq\":2}],"
            + "\"appTypeGroups\":[{\"id\":\"g1\",\"name\":\"All\",\"appIds\":[\"101\",\"102\"]}]}";

    @Test
    public void userHidesAnAppAndTheAppCenterDropsIt() throws Exception {
        AppServer server = AppCenterStart.start(SEED);
        Application app = RuntimeEnvironment.getApplication();
        sync();

        AppCenterActivity center = Robolectric.buildActivity(AppCenterActivity.class).setup().get();
        waitFor(center.getWindow().getDecorView(), "Leave");
        ((TitleBar) center.findViewById(R.id.titlebar)).getTopRightBtn().performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.ll_custom).performClick();
        Intent started = shadowOf(center).getNextStartedActivity();

        AppCenterEditActivity edit = Robolectric.buildActivity(AppCenterEditActivity.class, started).setup().get();
        View leave = waitFor(edit.getWindow().getDecorView(), "Leave");
        ViewParent item = leave.getParent();
        while (((View) item).findViewById(R.id.fl_show_control) == null) {
            item = item.getParent();
        }
        ((View) item).findViewById(R.id.fl_show_control).performClick();
        ((TitleBar) edit.findViewById(R.id.titlebar)).getTopRightBtn().performClick();
        View iKnow = null;
        for (int i = 0; i < 200 && iKnow == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
            Dialog saved = ShadowDialog.getLatestDialog();
            iKnow = saved == null ? null : AppCenterStart.find(saved.getWindow().getDecorView(), edit.getString(R.string.m_appcenter_i_know));
        }
        iKnow.performClick();
        assertTrue(edit.isFinishing());
        JSONObject order = server.store().table("appOrder").getJSONObject(0);
        assertEquals("102", order.getJSONArray("hideApps").getString(0));

        // The edit screen's save syncs the app center again
        for (int i = 0; i < 200 && !AppCenterDaoHelper.getAppById("102").getHidden(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        AppCenterActivity again = Robolectric.buildActivity(AppCenterActivity.class).setup().get();
        waitFor(again.getWindow().getDecorView(), "Expenses");
        assertFalse(AppCenterStart.texts(again.getWindow().getDecorView()).contains("Leave"));
    }

    @Test
    public void leavingWithUnsavedChangesAsksFirst() throws Exception {
        AppServer server = AppCenterStart.start(SEED);
        AppCenterEditActivity edit = Robolectric.buildActivity(AppCenterEditActivity.class).setup().get();
        View leave = waitFor(edit.getWindow().getDecorView(), "Leave");
        ViewParent item = leave.getParent();
        while (((View) item).findViewById(R.id.fl_show_control) == null) {
            item = item.getParent();
        }
        ((View) item).findViewById(R.id.fl_show_control).performClick();

        edit.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(edit.isFinishing());
        AppCenterStart.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                edit.getString(R.string.m_appcenter_edit_leave)).performClick();
        assertTrue(edit.isFinishing());
        assertEquals(0, server.store().table("appOrder").length());
    }

    /** The main screen's app-center update (HomeMainFragmentActivity.runAppCenterUpdate). */
    private static void sync() throws Exception {
        Thread sync = new Thread(() -> AppCenterUpdateManager.INSTANCE.queryAppList("1"));
        sync.start();
        sync.join();
        for (int i = 0; i < 200 && (AppCenterDaoHelper.getAppById("102") == null
                || AppCenterDaoHelper.INSTANCE.getTypeGroupCount() == 0); i++) {
            Thread.sleep(25);
        }
    }

    private static View waitFor(View root, String text) throws Exception {
        View found = null;
        for (int i = 0; i < 200 && found == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
            found = AppCenterStart.find(root, text);
        }
        return found;
    }
}
