/*
 * Binds the explorer row of type TYPE_OPEN_MODE, which shows only the entry's name. A tap passes
 * the item, a null path and the explorer config to the listener's onItemLongClick.
 */
package delegate;

import android.app.Activity;

import com.HBIS.yzj.R;
import com.galvonex.common.ui.adapter.recyclerview.base.ItemViewDelegate;
import com.galvonex.common.ui.adapter.recyclerview.base.ViewHolder;
import com.galvonex.filemanager.bean.FEConfig;
import com.galvonex.filemanager.bean.FEItem;

import listener.FileItemListener;

/**
 * The explorer's entry into the phone's storage, below the app's files: a tap opens it as a
 * directory.
 */
public class FileOpenModeAdapter implements ItemViewDelegate<FEItem> {
    private final FileItemListener listener;
    private final FEConfig config;

    /**
     * The activity is accepted but not kept.
     */
    public FileOpenModeAdapter(Activity activity, FileItemListener listener, FEConfig config) {
        this.listener = listener;
        this.config = config;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_fe_open_mode;
    }

    @Override
    public boolean isForViewType(FEItem item, int position) {
        // Only TYPE_OPEN_MODE items use this row; TYPE_FILE items go to FileAdapterDelegate.
        return item.getItemType() == FEItem.TYPE_OPEN_MODE;
    }

    @Override
    public void bindView(ViewHolder holder, FEItem item, int position) {
        holder.setText(R.id.tvName, item.getFileBean().getName());
        // FileAdapterDelegate passes the parent directory's path in this argument; here it is
        // null.
        holder.getConvertView().setOnClickListener(v -> listener.onItemLongClick(item, null, config));
    }
}
