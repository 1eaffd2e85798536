package erp;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Companies with their own ERP branding: the login picture of the splash and the launcher alias
 * (launcher.LauncherAliases) the app starts under. The build carries no branded company, so
 * find answers null for every erp id.
 */
public final class ErpConfigs {

    private static final List<ErpInfo> ERPS = new ArrayList<>();

    private ErpConfigs() {
    }

    public static ErpInfo find(String erpId) {
        for (ErpInfo info : ERPS) {
            if (TextUtils.equals(info.erpId, erpId)) {
                return info;
            }
        }
        return null;
    }

    public static class ErpInfo {
        public final String erpId;
        /** Id under which the ERP cache keeps this company (erpcache.ErpCacheManager). */
        public final int id;
        /** Index into LauncherAliases.aliases and BadgeClassRegistry.classNames. */
        public final int launcherIndex;
        public final int loginImageRes;

        public ErpInfo(String erpId, int id, int launcherIndex, int loginImageRes) {
            this.erpId = erpId;
            this.id = id;
            this.launcherIndex = launcherIndex;
            this.loginImageRes = loginImageRes;
        }
    }
}
