package com.HBIS.yzj;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.galvonex.web.miniapp.widget.MiniAppBottomDialog;
import com.galvonex.web.ui.WebActivity;
import com.galvonex.web.ui.WebParams;
import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 6, the AppCenterService API: a mini app opened from the Apps tab asks the service (through
 * AppCenterFacade, which Router2 resolves to AppCenterServiceImpl) for the app's customer-service
 * setup on the server; the Help entry of its menu then opens, through the service's AppDataService,
 * the help page the server named.
 */
@RunWith(RobolectricTestRunner.class)
public class AppCenterServiceTest {

    private static final String SEED = "{\"apps\":["
            + "{\"appId\":\"7002\",\"appName\":\"Tasks\",\"appType\":2,\"miniApp\":true,"
            + "\"categoryId\":1,\"categoryName\":\"Office\",\"gseq\":1,\"seq\":1}],"
            + "\"appTypeGroups\":[{\"id\":\"g1\",\"name\":\"All\",\"appIds\":[\"7002\"]}],"
            + "\"appCsPub\":[{\"appId\":\"7002\",\"fUseService\":2,\"fConfig\":true,"
            + "\"eventData\":\"https://help.example/tasks\"}],"
            + "\"miniApps\":[{\"appId\":\"7002\",\"pid\":\"9\",\"files\":{\"index.html\":\"<html>tasks</html>\"}}]}";

    @Test
    public void miniAppHelpOpensThePageTheServiceAnswers() throws Exception {
        HomeMainFragmentActivity home = AppCenterStart.signIn(SEED);
        AppCenterStart.tapTab(home, "Apps");
        AppCenterStart.tap(AppCenterStart.waitForText(home.getWindow().getDecorView(), "Tasks"));
        Intent opened = AppStart.nextStarted(home, null);
        Activity miniApp = AppCenterStart.open(opened);

        // The menu offers Help once the service has the app's answer: a person opens it again until then
        FragmentManager fragments = ((FragmentActivity) miniApp).getSupportFragmentManager();
        View help = null;
        for (int i = 0; i < 200 && help == null; i++) {
            miniApp.findViewById(R.id.iv_more).performClick();
            DialogFragment menu = (DialogFragment) fragments.findFragmentByTag(MiniAppBottomDialog.FACTORY.getFragmentTag());
            AppCenterStart.waitForText(menu.getView(), "Reload");
            help = AppCenterStart.find(menu.getView(), "Help");
            if (help == null) {
                menu.dismissNow();
            }
        }
        AppCenterStart.tap(help);
        Intent page = AppStart.nextStarted(miniApp, WebActivity.class);
        assertEquals("https://help.example/tasks", ((WebParams) page.getSerializableExtra("WebParams")).getUrlParams());
    }
}
