package contract;

import com.galvonex.filemanager.bean.YzjStorageData;

import java.util.List;

/**
 * The downloaded files' page as StoragePresenter drives it.
 */
public interface StorageView {
    void onDataChanged(List<YzjStorageData> storages);

    void onSelectionChanged();

    void onSelectionCleared();

    void finishPage();
}
