/*
 * Signs in with a seed holding one web app, opens that app's detail from app management, checks
 * that its profile text is shown, and removes it through the title bar menu and a confirming
 * dialog. It then checks that the detail screen finishes and that the server's store no longer
 * holds the app. Robolectric does not start the screens that a tap asks for, so each one is built
 * by hand, in order, from the intent its predecessor started.
 */
package com.HBIS.yzj;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.galvonex.newappcenter.ui.detail.AppDetailActivity;
import com.galvonex.newappcenter.ui.manage.AppManageActivity;
import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;
import com.melvenix.android.ui.view.TitleBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.prefs.TeamConfig;
import appserver.AppServer;

/**
 * Job 2, app detail: an app admin opens an app from app management (Apps tab, menu), sees its info as
 * the server holds it, and removes the app through the detail's menu.
 */
@RunWith(RobolectricTestRunner.class)
public class AppDetailTest {

    /**
     * App 301 carries the profile text the detail must show. The appAuth row with isAppAuth true
     * is the record the test expects to make the user an app manager before it opens management.
     */
    private static final String SEED = "{\"apps\":["
            + "{\"appId\":\"301\",\"appName\":\"Travel\",\"appType\":2,\"FProfile\":\"Book trips and claim costs\",\"infoUrls\":[],\"tags\":[],"
            + "\"categoryId\":3,\"categoryName\":\"Office\",\"gseq\":1,\"seq\":1}],"
            + "\"appAuth\":[{\"isAppAuth\":true}]}";

    @Test
    public void adminSeesTheAppAndRemovesIt() throws Exception {
        HomeMainFragmentActivity home = AppCenterStart.signIn(SEED);
        // The result of waitFor is not asserted here. If the flag never turns true within about 20
        // s, the test goes on and fails at a later step.
        AppStart.waitFor(TeamConfig::isAppManager);
        AppManageActivity manage = AppCenterStart.manageApps(home);
        AppCenterStart.tap(AppCenterStart.waitForText(manage.getWindow().getDecorView(), "Travel"));
        // nextStarted only accepts an intent whose component is AppDetailActivity. The detail is
        // then created and set up from that exact intent.
        AppDetailActivity detail = Robolectric.buildActivity(AppDetailActivity.class,
                AppStart.nextStarted(manage, AppDetailActivity.class)).setup().get();
        View profile = AppCenterStart.waitForText(detail.getWindow().getDecorView(), "Book trips and claim costs");
        // The assertion message is every text the detail shows, one a line, so a failure lists
        // what was on screen instead.
        assertTrue(AppStart.texts(detail.getWindow().getDecorView()), profile != null);

        ((TitleBar) detail.findViewById(R.id.titlebar)).getTopRightBtn().performClick();
        // The title bar's top-right button opens a popup window. The application's latest popup is
        // taken and its remove row is clicked.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.ll_remove).performClick();
        // The confirmation appears asynchronously, so the test waits until the latest dialog is an
        // AlertDialog before pressing its positive button.
        AppStart.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppStart.waitFor(detail::isFinishing);
        assertTrue(detail.isFinishing());
        // The removal must have reached the server: the apps table has no row with appId 301 any
        // more.
        assertNull(AppServer.start(null).store().find("apps", "appId", "301"));
    }
}
