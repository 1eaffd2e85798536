/*
 * Decides whether an app is hybrid: an entity counts as hybrid when hybrid is enabled and hybrid
 * info is present. A locally stored entity gives the answer at once while a background fetch
 * refreshes the stored copy. Without a stored entity, the answer waits for the server and is false
 * on failure.
 */
package appcenter2;

import android.text.TextUtils;

import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.network.NetManager;
import com.galvonex.networksdk.network.Response;
import com.galvonex.newappcenter.dao.AppCenterDaoHelper;
import com.galvonex.newappcenter.request.GetAppInfoRequest;
import com.galvonex.room.appcenter.AppEntity;

public class AppHybridChecker {

    public interface HybridCallback {
        void onResult(boolean isHybrid);
    }

    /**
     * callback must not be null, since it is called directly on the fixed-id and stored-entity
     * paths; each call answers exactly once.
     */
    public void checkHybrid(final String appId, final HybridCallback callback) {
        // This app id always counts as hybrid
        if (TextUtils.equals(appId, "101091520")) {
            callback.onResult(true);
            return;
        }

        AppEntity entity = AppCenterDaoHelper.getAppById(appId);
        if (entity != null) {
            boolean isHybrid = false;
            if (entity.isEnableHybrid() && entity.getHybridInfo() != null) {
                isHybrid = true;
            }
            callback.onResult(isHybrid);
            // Passing null refreshes the stored entity without calling back a second time.
            requestAppInfo(appId, null);
        } else {
            requestAppInfo(appId, callback);
        }
    }


    private void requestAppInfo(final String appId, final HybridCallback callback) {
        NetManager.getInstance().sendRequest(new GetAppInfoRequest(appId, new Response.ResponseListener<AppEntity>() {
            @Override
            protected void onFail(NetworkException e) {
                if (callback != null) {
                    // A failed fetch counts as not hybrid.
                    callback.onResult(false);
                }
            }

            @Override
            protected void onSuccess(AppEntity entity) {
                // The fetched entity is saved so the next check for this id can answer locally.
                AppCenterDaoHelper.INSTANCE.refreshAppEntityAsync(entity);
                if (callback != null) {
                    boolean isHybrid = false;
                    if (entity.isEnableHybrid() && entity.getHybridInfo() != null) {
                        isHybrid = true;
                    }
                    callback.onResult(isHybrid);
                }
            }
        }));
    }

}
