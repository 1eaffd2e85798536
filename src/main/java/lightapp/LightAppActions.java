package lightapp;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import com.dornemex.eas.eclite.model.CsPubAppInfo;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.model.RecMessageItem;
import com.galvonex.room.appcenter.AppEntity;

import org.json.JSONObject;

import java.util.List;

/**
 * The app's screens that light apps and the app center open: light and mini apps, person
 * selection, share, public accounts, messages, schemes and person look-ups (LightAppLauncher).
 */
public interface LightAppActions {

    interface UrlCallback {
        void onUrl(String publicId, String url, String params);
    }

    interface PersonCallback {
        void onResult(PersonDetail personDetail, String identity);
    }

    /** True when this app was opened here; false leaves the launch to the caller. */
    boolean handleAppEntity(Activity activity, AppEntity appEntity, String appId, String appName, int openFrom);

    void openMiniApp(Activity activity, String appId, String name);

    void selectPersons(Fragment fragment, List<String> whiteList, int requestCode);

    void dispatchShare(Activity activity, String title, String content, Uri image);

    void openPubApp(Activity activity, CsPubAppInfo app);

    void openLightApp(Activity activity, String appId, String cachedAppId, String appName, int appType, String eventData);

    void openUrl(Context context, String url, UrlCallback callback);

    void openMessage(Context context, String first, String second, String third, String fourth, RecMessageItem rec);

    void openPersonSpace(Activity activity, String personId);

    boolean routeScheme(Activity activity, String url, JSONObject data);

    void queryPerson(Activity activity, String source, PersonCallback callback);

    void queryPersonByType(Activity activity, String source, PersonCallback callback);
}
