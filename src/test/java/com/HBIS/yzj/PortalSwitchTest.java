package com.HBIS.yzj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import android.webkit.WebView;

import com.galvonex.framework.router.Router2;
import com.galvonex.portal.PortalConfigHelper;
import com.galvonex.ui.fragment.app.WorkBenchFragment;
import com.galvonex.web.ui.WebSettingActivity;
import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;
import com.melvenix.android.ui.homemain.menu.MenuType;

import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.prefs.PrefsRegistry;

/**
 * Job 7, portal switching: on the Workbench tab the portal page lists its portals (setPortalList),
 * sets the layout's spacing colour (configPortal2) and hides the app setting (configPortal); the
 * person taps the workbench title, picks another portal in the portal popup, and the workbench shows
 * it while the one left is kept as the last portal. The portal console, switched on in the web
 * settings, shows the page's calls; the AI assistant's entry shows its guide.
 */
@RunWith(RobolectricTestRunner.class)
public class PortalSwitchTest {

    private static final String SEED = "{\"apps\":["
            + "{\"appId\":\"101091520\",\"appName\":\"Portal\",\"appType\":2,\"webUrl\":\"/web/page?id=portal\","
            + "\"categoryId\":1,\"categoryName\":\"Office\",\"gseq\":1,\"seq\":1}],"
            + "\"webPages\":[{\"id\":\"portal\",\"title\":\"Portal\",\"html\":\"<html>portal</html>\"}]}";

    @Test
    public void personSwitchesThePortalFromTheWorkbenchTitle() throws Exception {
        HomeMainFragmentActivity home = AppCenterStart.signIn(SEED);
        // The portal console, switched on in the web settings with its password
        Router2.build(home, "gardavex://web/setting").navigate();
        WebSettingActivity settings = Robolectric.buildActivity(WebSettingActivity.class,
                AppStart.nextStarted(home, WebSettingActivity.class)).setup().get();
        ((CheckBox) settings.findViewById(R.id.act_web_setting_cb_portal_log)).setChecked(true);
        AlertDialog password = (AlertDialog) ShadowDialog.getLatestDialog();
        editText(password.getWindow().getDecorView()).setText("kdsp");
        password.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settings.finish();

        AppCenterStart.tapTab(home, "Workbench");
        WorkBenchFragment[] workbench = {null};
        AppStart.waitFor(() -> (workbench[0] = (WorkBenchFragment) home.getSupportFragmentManager()
                .findFragmentByTag(MenuType.WORKBENCH.getStaticKey())) != null && workbench[0].isResumed());
        // The AI assistant's entry shows its one-time guide
        assertNotNull(AppCenterStart.waitForText(workbench[0].getView(), home.getString(R.string.pop_tips_text_deep_seek)));
        View container = workbench[0].getView().findViewById(R.id.fag_workbench_web_container);
        WebView[] page = {null};
        AppStart.waitFor(() -> (page[0] = AppCenterStart.webView(container)) != null
                && shadowOf(page[0]).getLastLoadedUrl() != null);

        // What the portal page's script does (Robolectric runs no JavaScript)
        call(page[0], "xuntong:setPortalList:p1:" + Uri.encode("{\"selected\":\"office\",\"items\":["
                + "{\"id\":\"office\",\"title\":\"Office\"},{\"id\":\"sales\",\"title\":\"Sales\"}]}"));
        call(page[0], "xuntong:configPortal2:p2:" + Uri.encode("{\"spacingColor\":\"#112233\"}"));
        call(page[0], "xuntong:configPortal:p3:" + Uri.encode("{\"showAppSetting\":false,\"appSettingAppId\":\"7\"}"));
        View title = AppCenterStart.waitForText(workbench[0].getView(), "Office");
        assertNotNull(AppStart.texts(workbench[0].getView()), title);
        assertEquals(Color.parseColor("#112233"), ((ColorDrawable) container.getBackground()).getColor());
        assertFalse(PortalConfigHelper.INSTANCE.isAppSettingShown());

        AppCenterStart.tap(title);
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        AppCenterStart.tap(AppCenterStart.waitForText(popup, "Sales"));
        assertNotNull(AppStart.texts(workbench[0].getView()), AppCenterStart.waitForText(workbench[0].getView(), "Sales"));
        assertEquals("office", PrefsRegistry.getPersonPrefs().getString("portal_last_portal_id"));

        // The console, opened by its eye button, shows the page's configPortal calls
        View console = workbench[0].getView().findViewById(R.id.portal_fra_vs_console_fl);
        workbench[0].getView().findViewById(R.id.eye).performClick();
        String line = home.getString(R.string.portal_console_config_portal_json, "", "").trim();
        assertTrue(AppStart.texts(console), AppStart.waitFor(() -> AppStart.texts(console).contains(line)));
    }

    private static EditText editText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = editText(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void call(WebView web, String data) throws Exception {
        Object bridge = shadowOf(web).getJavascriptInterface("AndroidInterface");
        Method call = bridge.getClass().getMethod("call", String.class);
        call.setAccessible(true);
        call.invoke(bridge, data);
    }
}
