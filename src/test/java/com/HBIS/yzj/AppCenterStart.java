package com.HBIS.yzj;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvonex.config.FeatureConfigsManager;
import com.galvonex.room.base.AppCenterDatabase;
import com.tencent.mmkv.MMKV;

import org.robolectric.RuntimeEnvironment;

import app.AppContext;
import app.util.ResourceUtils;
import appserver.AppServer;
import services.ServiceLocator;
import settings.AppSettings;

/**
 * What YzjApplication's start-up does for the app-center tests (AppStartupUtil.initSdks,
 * initRoomDatabase), until YzjApplication is in the build; the server stand-in holds the seed.
 */
final class AppCenterStart {

    static AppServer start(String seed) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app);
        ResourceUtils.initResources(app);
        FeatureConfigsManager.init(app);
        MMKV.initialize(app);
        ServiceLocator.getInstance().init(app);
        AppCenterDatabase.open(app, "test");
        AppServer server = AppServer.start(seed);
        AppSettings.getInstance().setDefaultServerUrl(server.url());
        return server;
    }

    /** The texts a screen shows, one a line. */
    static String texts(View view) {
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
