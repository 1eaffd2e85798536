/*
 * Binds every storage item with the same row layout FileAdapterDelegate uses, filling the name,
 * the formatted size and the check icon from the data's fields. The listener's onToggleCheck
 * decides what a tap does to the data.
 */
package delegate;

import android.app.Activity;

import com.HBIS.yzj.R;
import com.galvonex.common.ui.adapter.recyclerview.base.ItemViewDelegate;
import com.galvonex.common.ui.adapter.recyclerview.base.ViewHolder;
import com.galvonex.filemanager.bean.YzjStorageData;

import app.util.StringUtils3;
import listener.StorageListener;

/**
 * The row of a downloaded file on the storage page: its name, size and tick; a tap ticks it.
 */
public class StorageAdapterDelegate implements ItemViewDelegate<YzjStorageData> {
    private final StorageListener listener;

    public StorageAdapterDelegate(Activity activity, StorageListener listener) {
        this.listener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_fe_file;
    }

    @Override
    public boolean isForViewType(YzjStorageData item, int position) {
        // Matches every item, so any item this delegate is asked about gets this row.
        return true;
    }

    @Override
    public void bindView(ViewHolder holder, YzjStorageData data, int position) {
        holder.setText(R.id.tvName, data.displayName);
        holder.setText(R.id.tvInfo, StringUtils3.formatFileSize(data.fileSize));
        // The icon shows isCheck as it was at bind time; after a toggle it changes only when the
        // row is bound again or the listener updates the holder.
        holder.setImageResource(R.id.ivCheck, data.isCheck ? R.drawable.common_select_check : R.drawable.common_select_uncheck);
        holder.getConvertView().setOnClickListener(v -> listener.onToggleCheck(holder, data));
    }
}
