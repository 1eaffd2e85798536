package loader;

import com.dornemex.eas.eclite.cache.Cache;
import com.dornemex.eas.eclite.model.Me;

/**
 * Binds the local data (groups, people, messages) to the user who has just logged in, before the
 * main screen opens.
 */
public final class DataLoader {
    private static final DataLoader instance = new DataLoader();

    public interface LoadCallback {
        void onLoaded(boolean success);
    }

    public static DataLoader getInstance() {
        return instance;
    }

    public void load(LoadCallback callback) {
        Cache.init(Me.get().id);
        callback.onLoaded(Cache.isLoaded());
    }
}
