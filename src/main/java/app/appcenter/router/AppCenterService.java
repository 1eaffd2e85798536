/*
 * Service contract, itself an AppService, that hands out the app and app-data services and shares
 * an app given its bitmap and name.
 */
package app.appcenter.router;

import android.app.Activity;
import android.graphics.Bitmap;

import com.galvonex.room.appcenter.AppEntity;

import appdata.AppDataService;
import appservice.AppService;

public interface AppCenterService extends AppService {
    AppService getAppService();
    AppDataService getAppDataService();
    String shareApp(Activity activity, Bitmap appBitmap, String appName, AppEntity app);
}
