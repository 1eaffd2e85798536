package file.manager;

import contract.StoreModelContract;
import contract.StoreModelView;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import model.ModelLoadCallback;

import filecache.CacheCleaner;
import filecache.CacheManager;

import log.Logger;

import config.AppContextHolder;

import store.StoreModelManager;

/**
 * Relays store model loading to a view. initModel clears all cache through CacheManager, which
 * calls onCacheLoaded, and that triggers a reload through the StoreModelManager singleton; results
 * return via onModelLoaded, onModelUpdated and onLoadFinished. A local broadcast receiver
 * registered in the constructor also reloads on LOAD_STORE_MODEL, so release must be called to
 * unregister it and release the manager.
 */
public class StoreModelPresenter implements StoreModelContract {
    private static final String TAG = "c";
    private StoreModelView view;
    /**
     * Fires when the storage screen finishes clearing cache, so the model is reloaded with the
     * current data.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.info(TAG, "receive load store model broadcast.");
            reloadModel(false);
        }
    };

    public StoreModelPresenter(StoreModelView view) {
        this.view = view;
        registerReceiver2();
    }

    private void registerReceiver2() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.galvonex.actions.LOAD_STORE_MODEL");
        LocalBroadcastManager.getInstance(AppContextHolder.getContext()).registerReceiver(receiver, intentFilter);
    }


    @Override
    public void onCacheLoaded(boolean loaded) {
        // The view is told of the cache result before the model reload starts.
        view.onCacheLoaded(loaded);
        reloadModel(false);
    }

    public void release() {
        // Unregisters first so no broadcast can start a reload on a released manager.
        unregisterReceiver2();
        StoreModelManager.getInstance().release();
    }

    public void refresh() {
        // Clears the advanced cache before reloading so the reload does not reuse it.
        CacheCleaner.clearAdvancedCache();
        reloadModel(false);
    }

    private void unregisterReceiver2() {
        LocalBroadcastManager.getInstance(AppContextHolder.getContext()).unregisterReceiver(receiver);
    }


    @Override
    public void onModelLoaded(boolean loaded) {
        view.onModelLoaded(loaded);
    }

    @Override
    public void onLoadFinished() {
        view.onLoadFinished();
    }

    public void initModel() {
        // Starts the chain: cache clearing ends in onCacheLoaded, which reloads the model.
        CacheManager.clearAllCache(view.getActivity(), this);
    }

    public void reloadModel(boolean isLoaded) {
        StoreModelManager.getInstance().loadModel(isLoaded, this);
    }

    @Override
    public void onModelUpdated(boolean from, ModelLoadCallback callback) {
        view.onModelUpdated(from, callback);
    }
}
