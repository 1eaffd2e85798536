package com.HBIS.yzj;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.PopupWindow;

import androidx.appcompat.app.AlertDialog;

import com.galvonex.framework.router.Router2;
import com.galvonex.newappcenter.ui.detail.AppDetailActivity;
import com.melvenix.android.ui.view.TitleBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import approuter.AppRouterTable;
import appserver.AppServer;

/**
 * App detail (route gardavex://app/detail): an app admin sees the app's info as the server holds
 * it, and removes the app through the detail's menu.
 */
@RunWith(RobolectricTestRunner.class)
public class AppDetailTest {

    private static final String SEED = "{\"apps\":["
            + "{\"appId\":\"301\",\"appName\":\"Travel\",\"appType\":2,\"FProfile\":\"Book trips and claim costs\",\"infoUrls\":[],\"tags\":[],"
            + "\"categoryId\":3,\"categoryName\":\"Office\",\"gseq\":1,\"seq\":1}]}";

    @Test
    public void adminSeesTheAppAndRemovesIt() throws Exception {
        AppServer server = AppCenterStart.start(SEED);
        Application app = RuntimeEnvironment.getApplication();
        Router2.register(new AppRouterTable()); // as GlobalSyncStartup registers the route table

        Bundle extras = new Bundle();
        extras.putString("extra_appId", "301");
        extras.putString("extra_appName", "Travel");
        extras.putBoolean("isManager", true);
        Router2.navigate(app, "gardavex://app/detail", extras);
        Intent started = shadowOf(app).getNextStartedActivity();
        AppDetailActivity activity = Robolectric.buildActivity(AppDetailActivity.class, started).setup().get();
        String shown = "";
        for (int i = 0; i < 200 && !shown.contains("Book trips and claim costs"); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
            shown = AppCenterStart.texts(activity.getWindow().getDecorView());
        }
        assertTrue(shown, shown.contains("Book trips and claim costs"));

        ((TitleBar) activity.findViewById(com.HBIS.yzj.R.id.titlebar)).getTopRightBtn().performClick();
        PopupWindow menu = shadowOf(app).getLatestPopupWindow();
        menu.getContentView().findViewById(com.HBIS.yzj.R.id.ll_remove).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        for (int i = 0; i < 200 && !activity.isFinishing(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(activity.isFinishing());
        assertNull(server.store().find("apps", "appId", "301"));
    }
}
