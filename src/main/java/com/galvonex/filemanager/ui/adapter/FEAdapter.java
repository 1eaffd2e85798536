/*
 * Shows the entries of one directory in a multi-type list and turns taps on them into selection
 * changes held by the presenter. Two item delegates draw the rows and call back into this adapter
 * through FileItemListener. refreshData replaces the whole list and restores each file's check
 * state from the presenter's selected-file map, so that map, not the rows, holds the real
 * selection. onSelectItem rejects files over 100 MB or beyond the selection limit before toggling,
 * and a long press on a directory asks the presenter to open it.
 */
package com.galvonex.filemanager.ui.adapter;

import listener.FileItemListener;

import android.app.Activity;

import com.galvonex.common.ui.adapter.recyclerview.MultiItemTypeAdapter;
import com.galvonex.common.ui.adapter.recyclerview.base.ViewHolder;
import com.galvonex.filemanager.bean.FEConfig;
import com.galvonex.filemanager.bean.FEItem;

import filecache.FileListHelper;
import filecache.FileScanner;

import app.util.ResourceUtils;
import app.util.ToastUtils;

import app.strings.DrawableRes2;
import app.strings.StringResources;
import app.strings.ViewIds;

import file.manager.FileSelectPresenter;

import delegate.FileAdapterDelegate;
import delegate.FileOpenModeAdapter;

import java.util.HashMap;
import java.util.List;

public class FEAdapter extends MultiItemTypeAdapter<FEItem>
        implements FileItemListener {
    /**
     * Holds the selected-file map and does the actual selecting, limit check and directory
     * navigation.
     */
    private FileSelectPresenter controller;
    //同步锁，防止同时操作数据
    private static final Object lock = new Object();

    public FEAdapter(Activity activity, FileSelectPresenter controller, List<FEItem> datas, FEConfig config) {
        super(activity, datas);
        this.controller = controller;
        // Both delegates get this adapter as their listener, so their clicks end up in
        // onSelectItem and onItemLongClick.
        addItemViewDelegate(new FileAdapterDelegate(activity, this, config));
        addItemViewDelegate(new FileOpenModeAdapter(activity, this, config));
    }

    /**
     * 刷新文件list
     *
     * @param path  目录
     * @param files 新的文件list
     */
    public void refreshData(String path, List<FEItem> files, FEConfig config) {
        // The lock is static, so every FEAdapter instance serialises its refreshes on the same
        // object.
        synchronized (lock) {
            // Old rows are dropped before new ones go in; a null or empty files list leaves the
            // adapter empty.
            mDatas.clear();
            //获取选中的文件，需要把这些设置为已经选中状态
            HashMap<String, FEItem> selectedFiles = controller.getSelectedFiles();
            if (!ResourceUtils.isEmpty(files)) {
                for (FEItem bean : files) {
                    // Only items of type 101 get their check state restored; all others are added
                    // as they come.
                    if (bean.getItemType() == 101) {
                        //判断此文件是否在选择队列内
                        bean.setSelected(selectedFiles.containsKey(bean.getFileBean().getPath()));
                    }
                    mDatas.add(bean);
                }
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public int getDataCount() {
        // Returns 0 when the list is null or empty.
        if (!ResourceUtils.isEmpty(mDatas)) {
            return mDatas.size();
        }
        return 0;
    }

    @Override
    public void onSelectItem(ViewHolder holderView, FEItem item, FEConfig config) {
        if (null != item) {
            //单个文件不能超过100MB
            if (item.getFileBean() != null && item.getFileBean().getSize() > (100 * 1024 * 1024)) {
                ToastUtils.showToast(mContext, StringResources.fe_file_length_over_limit);
                return;
            }
            // The presenter decides whether the selection is full; the limit worked out below only
            // feeds the message.
            boolean full = controller.isSelectionFull(item);
            if (full) {
                // With no config, or a max select count of 0 or less, the message shows 9; a
                // config max of 5 would show 5.
                int fileCountLimit = 9;
                if (config != null && config.getMaxSelectCount() > 0) {
                    fileCountLimit = config.getMaxSelectCount();
                }
                String toastStr = String.format(
                        ResourceUtils.getString(StringResources.fe_file_amount_over_limit), fileCountLimit);
                ToastUtils.showToastText(mContext, toastStr);
                return;
            }
            // The new state is the inverse of the item's current flag, and the presenter applies
            // it.
            boolean selected = !item.isSelected();
            // In single-select mode every row is cleared first and the whole list redrawn so the
            // previous check mark disappears; in multi-select only the tapped row's icon is
            // swapped.
            if (config.isSelectOne()) {
                FileListHelper.deselectAll(mDatas);
                controller.setItemSelected(selected, item, config);
                notifyDataSetChanged();
            } else {
                controller.setItemSelected(selected, item, config);
                holderView.setImageResource(ViewIds.ivCheck, selected ? DrawableRes2.common_select_check : DrawableRes2.common_select_uncheck);
            }
        }
    }

    @Override
    public void onItemLongClick(FEItem item, String currentPath, FEConfig config) {
        //如果是一个目录
        if (controller != null && FileScanner.isDirectoryBean(item)) {
            String directorPath = item.getFileBean().getPath();
            controller.openDirectory(directorPath, false);
        }
    }
}
