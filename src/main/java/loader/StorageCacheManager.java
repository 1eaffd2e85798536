package loader;

import com.galvonex.filemanager.bean.YzjStorageData;
import com.galvonex.utils.AppDirs;
import com.galvonex.utils.RxUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import contract.StorageContract;
import filecache.DownloadFileCache;
import storage.StorageSource;

/**
 * The downloaded files' records for the storage page, read and cleared off the main thread: a
 * clearing deletes each chosen file from the download directory with its record (all records when
 * every file is chosen) and answers the files that are left.
 */
public class StorageCacheManager {
    private final StorageContract contract;

    public StorageCacheManager(StorageContract contract) {
        this.contract = contract;
    }

    public void loadStorages() {
        RxUtils.<List<YzjStorageData>>subscribe(emitter -> {
            emitter.onNext(listed());
            emitter.onComplete();
        }, contract::onDataChanged);
    }

    public void clearCache(boolean clearAll, List<YzjStorageData> storages, HashMap<String, YzjStorageData> selected,
                           ArrayList<YzjStorageData> values, StorageClearCallback callback) {
        List<YzjStorageData> chosen = clearAll ? storages : values;
        RxUtils.<List<YzjStorageData>>subscribe(emitter -> {
            StorageSource source = DownloadFileCache.getSource();
            if (chosen != null) {
                for (YzjStorageData data : chosen) {
                    new File(AppDirs.getUserDownloadPath() + data.displayName).delete();
                    if (source != null && !clearAll) {
                        source.removeKey(data.fileKey);
                    }
                }
            }
            if (clearAll) {
                DownloadFileCache.clearCache();
            }
            emitter.onNext(listed());
            emitter.onComplete();
        }, left -> {
            selected.clear();
            callback.onCleared(left);
        });
    }

    private static List<YzjStorageData> listed() {
        List<YzjStorageData> files = DownloadFileCache.listLocalFiles();
        return files == null ? new ArrayList<>() : files;
    }

    public interface StorageClearCallback {
        void onCleared(List<YzjStorageData> models);
    }
}
