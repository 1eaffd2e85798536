/*
 * Resolves an app ID to a display name. An empty ID gives null; otherwise the loaded entity's
 * non-empty name is used, falling back to the ID itself.
 */
package app.links;

import android.text.TextUtils;

import com.galvonex.room.appcenter.AppEntity;

import appcenter.AppEntityLoader;

public class AppNameResolver {
    public static String getDisplayName(String appId) {

        if (TextUtils.isEmpty(appId)) {
            return null;
        }

        String appName = null;

        AppEntity entity = AppEntityLoader.findByAppId(appId);

        if (entity != null) {

            String entityName = entity.getAppName();

            if (!TextUtils.isEmpty(entityName)) {

                appName = entityName;
            }
        }

        // Reached when no entity exists or its name is empty.
        if (appName == null) {
            appName = appId;
        }

        return appName;

    }
}
