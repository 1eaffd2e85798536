package contract;

import model.ModelLoadCallback;

/**
 * What CacheManager answers a cache clearing and the storage figures to (through StoreModelManager):
 * a clearing that ends counts as the cache loaded, the figures as the model updated and the load
 * finished.
 */
public interface StoreModelContract {
    void onCacheLoaded(boolean loaded);

    void onModelLoaded(boolean loaded);

    void onLoadFinished();

    void onModelUpdated(boolean loading, ModelLoadCallback callback);

    default void markClearing() {
    }

    default void onCacheCleared(Boolean cleared) {
        onCacheLoaded(Boolean.TRUE.equals(cleared));
    }

    default void setLoading(boolean loading) {
        onModelLoaded(loading);
    }

    default void onCacheInfo(boolean loading, ModelLoadCallback data) {
        onModelUpdated(loading, data);
        onLoadFinished();
    }
}
