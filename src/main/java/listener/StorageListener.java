package listener;

import com.galvonex.common.ui.adapter.recyclerview.base.ViewHolder;
import com.galvonex.filemanager.bean.YzjStorageData;

/**
 * A tap on a downloaded file's row ticks or unticks it.
 */
public interface StorageListener {
    void onToggleCheck(ViewHolder holderView, YzjStorageData data);
}
