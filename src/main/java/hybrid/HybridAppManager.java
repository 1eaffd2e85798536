package hybrid;

import com.galvonex.web.miniapp.data.MiniAppPackage;

import callback.MiniAppCallback;
import config.AppContextHolder;
import id.MiniAppConstants;

/**
 * Loads hybrid light apps: their offline package comes the way a mini app's does (installed, or
 * downloaded and installed first), and the callback gets the package to serve the pages from.
 */
public final class HybridAppManager {
    private static final HybridAppManager INSTANCE = new HybridAppManager();

    public static HybridAppManager getInstance() {
        return INSTANCE;
    }

    public void load(String appId, MiniAppCallback callback, boolean force) {
        MiniAppPackage appPackage = new MiniAppPackage();
        appPackage.initialize(appId, null, MiniAppConstants.MINI_APP_PREFIX + appId);
        new MiniAppConstants(appPackage).load(AppContextHolder.getContext(), appId, callback);
    }
}
