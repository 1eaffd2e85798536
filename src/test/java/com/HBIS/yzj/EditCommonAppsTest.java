/*
 * Seeds two apps and one group, signs in through AppCenterStart and opens AppCenterEditActivity
 * from the Apps tab menu's custom entry. The test hides app 102 and checks that back-pressing with
 * the change unsaved shows a dialog whose cancel keeps the screen and writes nothing. It then
 * saves from the title bar and dismisses the confirmation. Finally it reads the server's appOrder
 * table and the local app store, then the main screen's text.
 */
package com.HBIS.yzj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewParent;

import com.galvonex.newappcenter.dao.AppCenterDaoHelper;
import com.galvonex.newappcenter.ui.edit.AppCenterEditActivity;
import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;
import com.melvenix.android.ui.view.TitleBar;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import appserver.AppServer;

/**
 * Job 4, edit common apps: from the Apps tab's menu the user hides an app in the edit screen; leaving
 * with the change unsaved asks first (cancel stays); saved, the server keeps the order and the Apps tab
 * no longer shows the hidden app.
 */
@RunWith(RobolectricTestRunner.class)
public class EditCommonAppsTest {

    /**
     * Both apps share category 1 and group g1, with seq 1 and 2; app 102, named Leave, is the one
     * the test hides.
     */
    private static final String SEED = "{\"apps\":["
            + "{\"appId\":\"101\",\"appName\":\"Expenses\",\"appType\":2,\"categoryId\":1,\"categoryName\":\"Office\",\"gseq\":1,\"seq\":1},"
            + "{\"appId\":\"102\",\"appName\":\"Leave\",\"appType\":2,\"categoryId\":1,\"categoryName\":\"Office\",\"gseq\":1,\"seq\":2}],"
            + "\"appTypeGroups\":[{\"id\":\"g1\",\"name\":\"All\",\"appIds\":[\"101\",\"102\"]}]}";

    @Test
    public void userHidesAnAppAndTheAppsTabDropsIt() throws Exception {
        HomeMainFragmentActivity home = AppCenterStart.signIn(SEED);
        // Waits until the sync has stored app 102 locally, so the edit screen has both rows to
        // show.
        AppStart.waitFor(() -> AppCenterDaoHelper.getAppById("102") != null);
        AppCenterStart.appCenterMenu(home).findViewById(R.id.ll_custom).performClick();
        AppCenterEditActivity edit = Robolectric.buildActivity(AppCenterEditActivity.class,
                AppStart.nextStarted(home, AppCenterEditActivity.class)).setup().get();

        // Climbs from the label to the closest ancestor holding a show control, so the click hits
        // the control in the same row as the label.
        ViewParent item = AppCenterStart.waitForText(edit.getWindow().getDecorView(), "Leave").getParent();
        while (((View) item).findViewById(R.id.fl_show_control) == null) {
            item = item.getParent();
        }
        ((View) item).findViewById(R.id.fl_show_control).performClick();

        edit.onBackPressed();
        // The unsaved change makes back-press raise a dialog instead of finishing the screen.
        AppStart.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertFalse(edit.isFinishing());
        AppCenterStart.tap(AppCenterStart.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                edit.getString(R.string.btn_dialog_cancel)));
        assertFalse(edit.isFinishing());
        // After cancel the appOrder table is still empty, so nothing was sent.
        assertEquals(0, AppServer.start(null).store().table("appOrder").length());

        ((TitleBar) edit.findViewById(R.id.titlebar)).getTopRightBtn().performClick();
        // One-element array so the polling lambda can hand out the dialog's button.
        View[] iKnow = {null};
        AppStart.waitFor(() -> {
            Dialog saved = ShadowDialog.getLatestDialog();
            iKnow[0] = saved == null ? null : AppCenterStart.find(saved.getWindow().getDecorView(), edit.getString(R.string.m_appcenter_i_know));
            return iKnow[0] != null;
        });
        AppCenterStart.tap(iKnow[0]);
        // Tapping the confirmation closes the edit screen.
        assertTrue(edit.isFinishing());
        JSONObject order = AppServer.start(null).store().table("appOrder").getJSONObject(0);
        // The saved order lists hidden app ids under hideApps, and 102 is the first.
        assertEquals("102", order.getJSONArray("hideApps").getString(0));

        // The save syncs the app center again; back on the main screen the Apps tab drops the app
        AppStart.waitFor(() -> AppCenterDaoHelper.getAppById("102").getHidden());
        AppStart.waitFor(() -> !AppStart.texts(home.getWindow().getDecorView()).contains("Leave"));
        String shown = AppStart.texts(home.getWindow().getDecorView());
        assertTrue(shown, shown.contains("Expenses"));
        assertFalse(shown, shown.contains("Leave"));
    }
}
