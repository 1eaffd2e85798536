/*
 * Declares the app center's operations for other code, with two single-method callback interfaces
 * through which checkHybrid and requestCsPubAppInfo hand back their answers instead of returning
 * them.
 */
package appservice;

import android.app.Activity;

import com.dornemex.eas.eclite.model.CsPubAppInfo;
import com.galvonex.room.appcenter.AppEntity;

/**
 * The app center's own operations (apps, hybrid check, customer-service account, admin message),
 * as AppCenterServiceImpl provides them.
 */
public interface AppService {

    interface HybridResultCallback {
        void onResult(boolean isHybrid);
    }

    interface CsPubInfoCallback {
        void onCsPubInfo(CsPubAppInfo info);
    }

    void checkHybrid(String appId, HybridResultCallback callback);

    void requestCsPubAppInfo(Activity activity, String appId, String type, CsPubInfoCallback action);

    void clearAppCache();

    void queryAppAuth(long params);

    void openApp(Activity activity, AppEntity appEntity, String offlinePkgUrl, String content, int type);

    /**
     * Unlike checkHybrid and requestCsPubAppInfo, this returns its AppEntity directly, so the
     * caller has the result as soon as the call returns.
     */
    AppEntity getAppById(String appId);

    boolean hasTypeGroups();

    void sendAdminMessage(Activity activity, String appId);

    void queryAppList(String extraId);
}
