package appdata;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import com.dornemex.eas.eclite.model.CsPubAppInfo;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.galvonex.room.appcenter.AppEntity;

import org.json.JSONObject;

import java.util.List;

import lightapp.LightAppActions;

/**
 * What the app center asks of the rest of the app: open the different kinds of app, pages and
 * accounts, pick persons, load a person.
 */
public interface AppDataService {

    interface PersonDetailCallback {
        void onPersonDetail(PersonDetail personDetail, String msg);
    }

    /** True when the app was opened here and the caller must do nothing more. */
    boolean interceptOpenApp(Activity activity, AppEntity entity, String openFrom, String appName, int sceneSend);

    void openMiniApp(Activity activity, String appId, String appName);

    void openNativeApp(Activity activity, String appId, String appName, Uri uri);

    void openRouterUrl(Activity activity, String url, JSONObject data);

    void openFunction(Activity activity, String function, JSONObject params);

    void openWebApp(Activity activity, String appId, String appName, String openFrom, int sceneSend, String appAddress);

    void openAppByPid(Activity activity, String pid, String appName);

    void openUrl(Context context, String url, LightAppActions.UrlCallback callback);

    void loadPersonDetail(Activity activity, String personId, PersonDetailCallback callback);

    void open(Activity activity, CsPubAppInfo info);

    void openCsAppInfo(Activity activity, CsPubAppInfo info);

    void openAppDetail(Activity activity, CsPubAppInfo info);

    void selectPersons(Fragment fragment, List<String> whiteList, int requestCode);
}
