/*
 * Backs a storage list screen where entries are checked and their cached data cleared. Checked
 * entries are held in a map keyed by fileKey; selectAll and setItemChecked both set the item's
 * isCheck flag and update the map. clearCache hands the full list, the selection and its sorted
 * values to StorageCacheManager, whose callback refreshes the list, notifies the view, and
 * broadcasts LOAD_STORE_MODEL so StoreModelPresenter reloads. List refreshes from the manager
 * arrive through onDataChanged.
 */
package file.manager;

import contract.StorageContract;
import contract.StorageView;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.strings.StringResources;
import app.util.LoadingDialogs;
import app.util.ResourceUtils;

import com.galvonex.filemanager.bean.YzjStorageData;

import loader.StorageCacheManager;

import filecache.YzjFileCache;

import log.Logger;

import config.AppContextHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class StoragePresenter implements StorageContract {
    private static final String TAG = "d";
    private StorageView view;
    /**
     * Keyed by fileKey; entries with an empty key are never stored.
     */
    private HashMap<String, YzjStorageData> selectedItems = new HashMap<>();
    private StorageCacheManager cacheManager;

    public StoragePresenter(StorageView view) {
        this.view = view;
        // The manager gets this presenter as its contract, so loadStorages results come back
        // through onDataChanged.
        cacheManager = new StorageCacheManager(this);
    }

    private void updateSelection(boolean checked, YzjStorageData storage) {
        if (storage == null || TextUtils.isEmpty(storage.fileKey)) {
            return;
        }
        String key = storage.fileKey;
        HashMap<String, YzjStorageData> selectedItems = getSelectedItems();
        if (checked) {
            selectedItems.put(key, storage);
        } else {
            selectedItems.remove(key);
        }
    }

    @Override
    public void onDataChanged(List<YzjStorageData> storages) {
        if (view != null) {
            view.onDataChanged(storages);
        }
    }

    public void clearCache(Activity activity, List<YzjStorageData> storages) {
        // Nothing is shown or cleared when the activity is gone or finishing.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // The loading dialog is dismissed only inside onCleared, after the manager reports
        // completion.
        LoadingDialogs.getInstance().showLoading(activity, StringResources.fm_file_clearing, false, false);
        // A null or empty list counts as 0 entries.
        int totalSize = ResourceUtils.isEmpty(storages) ? 0 : storages.size();

        HashMap<String, YzjStorageData> selectedItems = getSelectedItems();
        ArrayList<YzjStorageData> values = YzjFileCache.sortedValues(selectedItems);

        // Compares counts only: 5 entries with 5 selected gives true, 5 with 3 gives false; an
        // empty list with no selection also gives true, since 0 equals 0.
        boolean clearAll = totalSize == selectedItems.size();
        cacheManager.clearCache(clearAll, storages, selectedItems, values, new StorageCacheManager.StorageClearCallback() {
            @Override
            public void onCleared(List<YzjStorageData> models) {
                LoadingDialogs.getInstance().dismiss(ResourceUtils.getString(StringResources.fm_clear_cache_success));
                onDataChanged(models);
                view.onSelectionChanged();

                // ask the store model to reload
                Context app = AppContextHolder.getContext();
                LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(app);
                localBroadcastManager.sendBroadcast(new Intent("com.galvonex.actions.LOAD_STORE_MODEL"));
            }
        });
    }

    public void selectAll(List<YzjStorageData> datas) {
        if (ResourceUtils.isEmpty(datas)) {
            return;
        }
        ArrayList<YzjStorageData> newList = new ArrayList<>(datas);
        // Skips when the selection already has at least as many entries as the list, comparing
        // sizes and not which items are selected; with 3 items and 3 selected nothing changes.
        if (newList.size() <= getSelectedItems().size()) {
            Logger.info(TAG, "you has already select all.");
            return;
        }

        for (YzjStorageData data : newList) {
            // Setting isCheck keeps the row's checkbox in step with the map entry added next.
            data.isCheck = true;
            updateSelection(true, data);
        }
        onDataChanged(newList);
        view.onSelectionChanged();
    }

    public HashMap<String, YzjStorageData> getSelectedItems() {
        if (selectedItems == null) {
            selectedItems = new HashMap<>();
        }
        return selectedItems;
    }

    public void clearSelection() {
        // The map is emptied before the view is told, so the view sees an empty selection.
        getSelectedItems().clear();
        view.onSelectionCleared();
    }

    public void setItemChecked(boolean checked, YzjStorageData storage) {
        storage.isCheck = checked;
        updateSelection(checked, storage);
        view.onSelectionChanged();
    }

    public void finish() {
        view.finishPage();
    }

    public void loadStorage() {
        cacheManager.loadStorages();
    }
}
