/*
 * Implements AppDataService by delegating. Most calls go to one LightAppLauncher held as
 * LightAppActions, while openWebApp and openAppByPid go straight to LightAppUIHelper.goToApp. No
 * state is kept besides that launcher. Native-app uris and router urls both become plain openUrl
 * calls without a callback, and three CsPubAppInfo methods share openPubApp.
 */
package appcenter2;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.dornemex.eas.eclite.model.CsPubAppInfo;
import com.galvonex.room.appcenter.AppEntity;
import com.galvonex.web.ui.LightAppUIHelper;

import org.json.JSONObject;

import java.util.List;

import appdata.AppDataService;
import applauncher.LightAppLauncher;
import lightapp.LightAppActions;

/**
 * The app center's AppDataService over the app's launchers: LightAppLauncher for apps, accounts,
 * persons and schemes, LightAppUIHelper for web apps.
 */
public class AppDataServiceImpl implements AppDataService {

    /**
     * One launcher per service object, reused by every call.
     */
    private final LightAppActions actions = new LightAppLauncher();

    @Override
    public boolean interceptOpenApp(Activity activity, AppEntity entity, String openFrom, String appName, int sceneSend) {
        // Returns handleAppEntity's result as is. openFrom is not passed on, and the app id is
        // read from the entity, so entity must be non-null.
        return actions.handleAppEntity(activity, entity, entity.getAppId(), appName, sceneSend);
    }

    @Override
    public void openMiniApp(Activity activity, String appId, String appName) {
        actions.openMiniApp(activity, appId, appName);
    }

    @Override
    public void openNativeApp(Activity activity, String appId, String appName, Uri uri) {
        // appId and appName are not used; only the uri's string is opened, and uri must be
        // non-null.
        actions.openUrl(activity, uri.toString(), null);
    }

    @Override
    public void openRouterUrl(Activity activity, String url, JSONObject data) {
        // The data object is not passed on; only the url reaches the launcher.
        actions.openUrl(activity, url, null);
    }

    @Override
    public void openFunction(Activity activity, String function, JSONObject params) {
        actions.routeScheme(activity, function, params);
    }

    @Override
    public void openWebApp(Activity activity, String appId, String appName, String openFrom, int sceneSend, String appAddress) {
        // A non-empty openFrom is passed as the last argument; when it is null or empty,
        // appAddress goes instead. sceneSend is not used.
        LightAppUIHelper.goToApp(activity, appId, appName, TextUtils.isEmpty(openFrom) ? appAddress : openFrom);
    }

    @Override
    public void openAppByPid(Activity activity, String pid, String appName) {
        LightAppUIHelper.goToApp(activity, pid, appName);
    }

    @Override
    public void openUrl(Context context, String url, LightAppActions.UrlCallback callback) {
        actions.openUrl(context, url, callback);
    }

    @Override
    public void loadPersonDetail(Activity activity, String personId, PersonDetailCallback callback) {
        // The method reference adapts PersonDetailCallback to the launcher's own query callback.
        actions.queryPerson(activity, personId, callback::onPersonDetail);
    }

    @Override
    public void open(Activity activity, CsPubAppInfo info) {
        actions.openPubApp(activity, info);
    }

    @Override
    public void openCsAppInfo(Activity activity, CsPubAppInfo info) {
        actions.openPubApp(activity, info);
    }

    @Override
    public void openAppDetail(Activity activity, CsPubAppInfo info) {
        actions.openPubApp(activity, info);
    }

    @Override
    public void selectPersons(Fragment fragment, List<String> whiteList, int requestCode) {
        actions.selectPersons(fragment, whiteList, requestCode);
    }
}
