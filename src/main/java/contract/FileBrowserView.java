package contract;

import android.app.Activity;

import com.galvonex.filemanager.bean.FEItem;

import java.util.List;

/**
 * The file explorer's page as FileSelectPresenter drives it.
 */
public interface FileBrowserView {
    Activity getActivity();

    void onFilesLoaded(String path, List<FEItem> items);

    void onSelectionChanged();

    void showOpenMode(int openMode);

    void finishPage();
}
