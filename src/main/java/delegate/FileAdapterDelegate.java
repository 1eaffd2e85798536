package delegate;

import android.app.Activity;
import android.view.View;

import com.HBIS.yzj.R;
import com.galvonex.common.ui.adapter.recyclerview.base.ItemViewDelegate;
import com.galvonex.common.ui.adapter.recyclerview.base.ViewHolder;
import com.galvonex.filemanager.bean.FEConfig;
import com.galvonex.filemanager.bean.FEItem;
import com.galvonex.filemanager.bean.FileBean;

import java.io.File;

import app.util.StringUtils3;
import listener.FileItemListener;

/**
 * The explorer's row of a file or directory: its name, its size (a directory: how many entries it
 * holds) and, for a file, its tick. A tap on a file ticks it, a tap on a directory opens it.
 */
public class FileAdapterDelegate implements ItemViewDelegate<FEItem> {
    private final FileItemListener listener;
    private final FEConfig config;

    public FileAdapterDelegate(Activity activity, FileItemListener listener, FEConfig config) {
        this.listener = listener;
        this.config = config;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_fe_file;
    }

    @Override
    public boolean isForViewType(FEItem item, int position) {
        return item.getItemType() == FEItem.TYPE_FILE;
    }

    @Override
    public void bindView(ViewHolder holder, FEItem item, int position) {
        FileBean bean = item.getFileBean();
        holder.setText(R.id.tvName, bean.getName());
        holder.setText(R.id.tvInfo, bean.isDirectory() ? String.valueOf(bean.getChildCount())
                : StringUtils3.formatFileSize(bean.getSize()));
        holder.setVisible(R.id.ivCheck, !bean.isDirectory());
        holder.setImageResource(R.id.ivCheck, item.isSelected() ? R.drawable.common_select_check : R.drawable.common_select_uncheck);
        holder.getConvertView().setOnClickListener(v -> {
            if (bean.isDirectory()) {
                listener.onItemLongClick(item, new File(bean.getPath()).getParent(), config);
            } else {
                listener.onSelectItem(holder, item, config);
            }
        });
    }
}
