package contract;

import com.galvonex.filemanager.bean.YzjStorageData;

import java.util.List;

/**
 * What StorageCacheManager answers the downloaded files' records to.
 */
public interface StorageContract {
    void onDataChanged(List<YzjStorageData> storages);
}
