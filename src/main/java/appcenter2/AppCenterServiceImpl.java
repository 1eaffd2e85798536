/*
 * Implements AppCenterService and is registered for that interface through DRouter's @Service
 * annotation. Most methods pass straight through to AppCenterDaoHelper, AppCenterUpdateManager or
 * AppCenterLauncher. shareApp writes a PNG to the cache directory and opens the share sheet.
 * checkHybrid wraps a lazily created AppHybridChecker, and requestCsPubAppInfo fetches a
 * CsPubAppInfo over NetManager, adding a person detail when needed before calling back. The only
 * state is the checker and one AppDataServiceImpl per instance.
 */
package appcenter2;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import androidx.core.content.FileProvider;

import com.didi.drouter.annotation.Service;
import com.dornemex.eas.eclite.model.CsPubAppInfo;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.network.NetManager;
import com.galvonex.networksdk.network.Response;
import com.galvonex.newappcenter.dao.AppCenterDaoHelper;
import com.galvonex.newappcenter.request.AppGetCsPubByAppidRequest;
import com.galvonex.newappcenter.util.AppCenterUpdateManager;
import com.galvonex.room.appcenter.AppEntity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import appcenter.AppCenterLauncher;
import app.appcenter.router.AppCenterService;
import appdata.AppDataService;
import appservice.AppService;
import app.appcenter.router.AppCenterFacade;
import app.util.StringUtils3;
import log.Logger;

@Service(cache = 2, function = AppCenterService.class)
public class AppCenterServiceImpl implements AppCenterService {

    /**
     * Null until the first checkHybrid call creates it; the same checker is then reused.
     */
    private AppHybridChecker hybridChecker;

    /**
     * Created once with this service and returned by getAppDataService; requestCsPubAppInfo
     * reaches its data service through AppCenterFacade instead of this field.
     */
    private final AppDataService appDataService = new AppDataServiceImpl();

    public AppCenterServiceImpl() {
        Logger.info("IYzjProvider", "----AppCenterService---- init");
    }

    @Override
    public AppService getAppService() {
        // The service object itself is handed out as the AppService, so both lookups reach the
        // same instance.
        return this;
    }

    @Override
    public AppDataService getAppDataService() {
        return appDataService;
    }

    @Override
    public String shareApp(Activity activity, Bitmap appBitmap, String appName, AppEntity app) {
        // The app's picture is written to the cache dir and handed to the system share sheet with
        // the app's name; the picture's path is returned.
        File file = new File(activity.getCacheDir(), "share_app_" + app.getAppId() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so Android ignores the quality value of 100.
            appBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            Logger.info("AppCenterService", "shareApp: " + e.getMessage());
            // If the write fails, null is returned and no share sheet opens.
            return null;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/png");
        intent.putExtra(Intent.EXTRA_TEXT, appName);
        intent.putExtra(Intent.EXTRA_STREAM,
                FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file));
        // Without this grant the receiving app could not read the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The chooser uses appName as its title, and the path is returned as soon as the chooser
        // starts, before any target has read the file.
        activity.startActivity(Intent.createChooser(intent, appName));
        return file.getAbsolutePath();
    }

    @Override
    public void checkHybrid(String appId, HybridResultCallback callback) {
        if (hybridChecker == null) {
            hybridChecker = new AppHybridChecker();
        }
        // The checker calls back once per check; a null callback is tolerated here by dropping the
        // result.
        hybridChecker.checkHybrid(appId, new AppHybridChecker.HybridCallback() {
            @Override
            public void onResult(boolean isHybrid) {
                if (callback != null) {
                    callback.onResult(isHybrid);
                }
            }
        });
    }

    @Override
    public void requestCsPubAppInfo(Activity activity, String appId, String type, CsPubInfoCallback action) {
        AppGetCsPubByAppidRequest request = new AppGetCsPubByAppidRequest(new Response.ResponseListener<CsPubAppInfo>() {
            @Override
            protected void onSuccess(final CsPubAppInfo appInfo) {

                // Only an info with fUseService of 1 and a non-empty fSerPubID needs the person
                // detail; any other info goes straight to action.
                if (appInfo.fUseService == 1 && !StringUtils3.isEmpty(appInfo.fSerPubID)) {
                    AppCenterFacade.getAppDataService().loadPersonDetail(activity, appInfo.fSerPubID, new AppDataService.PersonDetailCallback() {
                        @Override
                        public void onPersonDetail(PersonDetail fSerPubPersonDetail, String msg) {
                            // The detail is attached as delivered and msg is ignored; action
                            // receives the info only once this detail callback fires.
                            appInfo.fSerPubPersonDetail = fSerPubPersonDetail;
                            if (action != null) {
                                action.onCsPubInfo(appInfo);
                            }
                        }
                    });
                } else {
                    if (action != null) {
                        action.onCsPubInfo(appInfo);
                    }
                }
            }

            @Override
            protected void onFail(NetworkException e) {
            }
        });
        // These fields are filled in after construction and must be set before sendRequest.
        request.appId = appId;
        request.type = type;
        NetManager.getInstance().sendRequest(request);

    }

    @Override
    public void clearAppCache() {
        AppCenterDaoHelper.INSTANCE.clearAppCacheAsync();
    }

    @Override
    public void queryAppAuth(long params) {
        AppCenterUpdateManager.queryAppAuth(params);
    }

    @Override
    public void openApp(Activity mActivity, AppEntity appEntity, String offlinePkgUrl, String content, int type) {
        AppCenterLauncher.openAppWithOptions(mActivity, appEntity, offlinePkgUrl, content, type);
    }

    @Override
    public AppEntity getAppById(String appId) {
        return AppCenterDaoHelper.getAppById(appId);
    }

    @Override
    public boolean hasTypeGroups() {
        return AppCenterDaoHelper.INSTANCE.getTypeGroupCount() > 0;
    }

    @Override
    public void sendAdminMessage(Activity mActivity, String appId) {
        AppCenterLauncher.INSTANCE.sendAdminMessage(mActivity, appId);
    }

    @Override
    public void queryAppList(String extraId) {
        AppCenterUpdateManager.INSTANCE.queryAppList(extraId);
    }
}
