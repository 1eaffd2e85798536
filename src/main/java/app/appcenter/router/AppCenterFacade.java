/*
 * Static entry points that look up AppCenterService through Router2 on every call and forward to
 * it, giving callers the app service, the app data service and app sharing without holding a
 * service reference.
 */
package app.appcenter.router;

import android.app.Activity;
import android.graphics.Bitmap;

import com.galvonex.room.appcenter.AppEntity;
import com.galvonex.framework.router.Router2;

import appdata.AppDataService;
import appservice.AppService;

public class AppCenterFacade {

    public static AppService getAppService() {
        return getService().getAppService();
    }

    public static AppDataService getAppDataService() {
        return getService().getAppDataService();
    }

    public static AppCenterService getService() {
        return Router2.getService(AppCenterService.class);
    }

    public static String shareApp(Activity activity, Bitmap appBitmap, String appName, AppEntity app) {
        return getService().shareApp(activity, appBitmap, appName, app);
    }
}
