/*
 * Drives the web settings screen through the router, checks that the choice reaches the shared
 * config at once, then opens an app page and goes back to the settings from that page.
 * ConfigManager's singleton is the state that links the settings screens and the page, so the
 * steps must run in this order: the page is only checked against a choice made before it was
 * opened.
 */
package com.galvonex.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import com.HBIS.yzj.AppStart;
import com.HBIS.yzj.R;
import com.galvonex.framework.router.Router2;
import com.galvonex.newappcenter.dao.AppCenterDaoHelper;
import com.galvonex.web.ui.WebActivity;
import com.galvonex.web.ui.WebSettingActivity;
import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.event.ConfigManager;
import appcenter.AppCenterLauncher;

/**
 * Job 3, web settings: the route gardavex://web/setting opens WebSettingActivity; the person turns on
 * "show core" and picks the system core. A page opened next shows its web core, and a long press on
 * that panel opens the settings again, with the choices kept.
 */
@RunWith(RobolectricTestRunner.class)
public class WebSettingTest {

    @Test
    public void settingsChosenInWebSettingsShowOnTheNextPage() throws Exception {
        // Unlike the app in WebPageTest, this app's seed already carries a webUrl, so its page has
        // something to load from the first open.
        String seed = "{\"accounts\":[" + WebPageTest.ACCOUNT + "],"
                + "\"apps\":[{\"appId\":\"5002\",\"appName\":\"Leave\",\"appType\":2,\"categoryId\":1,"
                + "\"categoryName\":\"Office\",\"gseq\":1,\"seq\":1,\"webUrl\":\"/web/page?id=leave\"}],"
                + "\"webPages\":[{\"id\":\"leave\",\"title\":\"Leave\",\"html\":\"<html><body>Leave</body></html>\"}]}";
        HomeMainFragmentActivity home = AppStart.signIn(seed, "13800000001", "secret-1");
        // Robolectric only records the start that the route asks for, so the next line builds the
        // settings screen from the recorded intent.
        Router2.build(home, "gardavex://web/setting").navigate();
        WebSettingActivity settings = Robolectric.buildActivity(WebSettingActivity.class,
                AppStart.nextStarted(home, WebSettingActivity.class)).setup().get();
        ((CheckBox) settings.findViewById(R.id.act_web_setting_cb_show_core)).setChecked(true);
        ((RadioButton) settings.findViewById(R.id.act_web_setting_core_sys)).setChecked(true);
        // The check comes straight after the radio is ticked, with no save step, so the config
        // must reflect the choice as soon as the button changes; with the system core picked it
        // reports 2.
        assertEquals(2, ConfigManager.getInstance().getCoreType());
        settings.finish();

        // The app list may still be filling after sign-in; without this wait getAppById could hand
        // null to openApp.
        AppStart.waitFor(() -> AppCenterDaoHelper.getAppById("5002") != null);
        AppCenterLauncher.INSTANCE.openApp(home, AppCenterDaoHelper.getAppById("5002"));
        Intent opened = AppStart.nextStarted(home, WebActivity.class);
        WebActivity page = Robolectric.buildActivity(WebActivity.class, opened).setup().get();
        assertEquals("Sys", ((TextView) page.findViewById(R.id.web_vs_debug_tv_core)).getText().toString());

        // A long press on the debug panel is the only way back to the settings from the page, so
        // its recorded start is what the next line builds from.
        page.findViewById(R.id.web_vs_debug_tv).performLongClick();
        WebSettingActivity again = Robolectric.buildActivity(WebSettingActivity.class,
                AppStart.nextStarted(page, WebSettingActivity.class)).setup().get();
        assertTrue(((CheckBox) again.findViewById(R.id.act_web_setting_cb_show_core)).isChecked());
        assertTrue(((RadioButton) again.findViewById(R.id.act_web_setting_core_sys)).isChecked());
        // The core choice group is shown as well, not only the kept ticks.
        assertEquals(View.VISIBLE, again.findViewById(R.id.act_web_setting_core_enable).getVisibility());
    }
}
