package listener;

import com.galvonex.common.ui.adapter.recyclerview.base.ViewHolder;
import com.galvonex.filemanager.bean.FEConfig;
import com.galvonex.filemanager.bean.FEItem;

/**
 * The explorer's row taps: a file is ticked or unticked, a directory (or the storage entry) opened.
 */
public interface FileItemListener {
    void onSelectItem(ViewHolder holderView, FEItem item, FEConfig config);

    void onItemLongClick(FEItem item, String currentPath, FEConfig config);
}
