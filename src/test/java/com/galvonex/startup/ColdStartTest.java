package com.galvonex.startup;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.HBIS.yzj.R;
import com.galvonex.attendance.controll.AttendanceControllerHolder;
import com.galvonex.im.session.MessageModule;
import com.galvonex.ui.fragment.app.WorkBenchModule;
import com.melvenix.android.ui.activity.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.bridge.AttendanceControllerImpl;
import app.bridge.SearchBridgeImpl;
import app.search.contract.SearchServiceHolder;
import modules.ModuleRegistry;
import settings.AppSettings;

/**
 * Job 1 of the start: a cold start creates YzjApplication from the manifest, whose start-up chain sets
 * up the main process (the part bridges, the module registry with the tab modules, the settings), and
 * the launcher's StartActivity shows its splash.
 */
@RunWith(RobolectricTestRunner.class)
public class ColdStartTest {

    @Test
    public void coldStartRunsTheStartupChainAndShowsTheSplash() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof YzjApplication);
        assertSame(app, YzjApplication.getInstance());
        assertTrue(YzjApplication.isMainProcess());

        // MainPidSyncStartup: part bridges and the module registry with the published tab modules
        assertTrue(SearchServiceHolder.getSearchService() instanceof SearchBridgeImpl);
        assertTrue(AttendanceControllerHolder.get() instanceof AttendanceControllerImpl);
        assertSame(app, ModuleRegistry.getInstance().getApplication());
        assertTrue(ModuleRegistry.getInstance().getModule("message") instanceof MessageModule);
        assertTrue(ModuleRegistry.getInstance().getModule("workbench") instanceof WorkBenchModule);
        // GlobalSyncStartup: the app's settings
        assertTrue(AppSettings.getInstance().isInitSuccess());

        StartActivity start = Robolectric.buildActivity(StartActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
        assertNotNull(start.findViewById(R.id.act_start_fragment_id));
        assertTrue(start.findViewById(R.id.img_pic_middle).isShown());
    }
}
