/*
 * Hands CacheManager's storage figures to the contract of the latest loadModel call, through one
 * forwarding listener per load. The field holds that contract; release clears it, so a load still
 * running then forwards nothing. Only onModelLoaded and onModelUpdated are passed on.
 */
package store;

import contract.StoreModelContract;
import filecache.CacheManager;
import model.ModelLoadCallback;

/**
 * Loads the storage figures (CacheManager) for the storage overview that asked last; once that
 * page is released, a load still running answers no one.
 */
public class StoreModelManager {
    private static final StoreModelManager INSTANCE = new StoreModelManager();

    private StoreModelContract contract;

    public static StoreModelManager getInstance() {
        return INSTANCE;
    }

    public void loadModel(boolean isLoaded, StoreModelContract contract) {
        // Each call replaces the target, so an earlier load still running now reports to this
        // newer page.
        this.contract = contract;
        CacheManager.loadCacheInfo(isLoaded, new StoreModelContract() {
            @Override
            public void onCacheLoaded(boolean loaded) {
            }

            @Override
            public void onModelLoaded(boolean loaded) {
                // Read at callback time, so a release between start and answer silences it.
                if (StoreModelManager.this.contract != null) {
                    StoreModelManager.this.contract.setLoading(loaded);
                }
            }

            @Override
            public void onLoadFinished() {
            }

            @Override
            public void onModelUpdated(boolean loading, ModelLoadCallback model) {
                if (StoreModelManager.this.contract != null) {
                    StoreModelManager.this.contract.onCacheInfo(loading, model);
                }
            }
        });
    }

    public void release() {
        contract = null;
    }
}
