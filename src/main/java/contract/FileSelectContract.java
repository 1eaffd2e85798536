package contract;

import com.galvonex.filemanager.bean.FEItem;

import java.util.List;

/**
 * What FileNavigator answers a listing to.
 */
public interface FileSelectContract {
    void onFilesLoaded(String path, List<FEItem> items);
}
