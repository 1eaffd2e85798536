package appmenu;

import java.util.HashMap;
import java.util.Map;

/**
 * The message menus of mini apps, cached by app id; an app's entry is dropped when the app is
 * reloaded, so it is built again.
 */
public class MiniAppMenuCache {

    private static final MiniAppMenuCache INSTANCE = new MiniAppMenuCache();

    private final Map<String, Object> menus = new HashMap<>();

    public static MiniAppMenuCache getInstance() {
        return INSTANCE;
    }

    public synchronized void clear(String appId) {
        menus.remove(appId);
    }
}
