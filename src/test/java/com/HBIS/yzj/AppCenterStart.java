package com.HBIS.yzj;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dornemex.eas.eclite.model.Me;
import com.galvonex.config.FeatureConfigsManager;
import com.galvonex.newappcenter.util.AppCenterUpdateManager;
import com.galvonex.room.base.AppCenterDatabase;
import com.tencent.mmkv.MMKV;

import org.json.JSONArray;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicBoolean;

import app.AppContext;
import app.util.ResourceUtils;
import appserver.AppServer;
import services.ServiceLocator;
import settings.AppSettings;

/**
 * What YzjApplication's start-up does for the app-center tests (AppStartupUtil.initSdks,
 * initRoomDatabase) with a signed-in user, until YzjApplication is in the build; the server stand-in holds the seed.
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
        // The signed-in user, as login stores it
        Me me = new Me();
        me.id = "u1";
        me.userId = "u1";
        me.name = "Ann";
        me.open_eid = "e1";
        Me.put(me);
        Me.putOpenInfo(me);
        // A sync that an earlier test's screen started had its answer dropped with that test's main
        // looper; its flag would stop every later sync
        Field updating = AppCenterUpdateManager.class.getDeclaredField("updating");
        updating.setAccessible(true);
        ((AtomicBoolean) updating.get(null)).set(false);
        // The server outlives a test: each test starts from its own seed and no saved order
        AppServer server = AppServer.start(null);
        for (String table : new String[]{"apps", "appTypeGroups", "appOrder", "appScopes", "orgs"}) {
            JSONArray rows = server.store().table(table);
            while (rows.length() > 0) {
                rows.remove(0);
            }
        }
        AppServer.start(seed);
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

    /** The view showing exactly this text, or null. */
    static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
