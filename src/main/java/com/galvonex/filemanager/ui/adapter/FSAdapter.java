/*
 * Shows the storage entries in a list with a check mark per row and forwards check toggles to the
 * presenter. setData swaps the whole list under a lock shared by all instances, and getData
 * exposes the backing list itself.
 */
package com.galvonex.filemanager.ui.adapter;

import listener.StorageListener;

import android.app.Activity;

import com.galvonex.common.ui.adapter.recyclerview.MultiItemTypeAdapter;
import com.galvonex.common.ui.adapter.recyclerview.base.ViewHolder;
import com.galvonex.filemanager.bean.YzjStorageData;

import java.util.List;

import app.util.ResourceUtils;

import app.strings.DrawableRes2;
import app.strings.ViewIds;

import file.manager.StoragePresenter;

import delegate.StorageAdapterDelegate;

/**
 * 文件选择 存储库列表适配器
 *
 */
public class FSAdapter extends MultiItemTypeAdapter<YzjStorageData>
        implements StorageListener {
    private StoragePresenter controller;
    //同步锁，防止同时操作数据
    private static final Object lock = new Object();

    public FSAdapter(Activity activity, StoragePresenter controller, List<YzjStorageData> datas) {
        super(activity, datas);
        this.controller = controller;
        // The delegate reports toggles back through onToggleCheck.
        addItemViewDelegate(new StorageAdapterDelegate(activity, this));
    }

    /**
     * 刷新文件list
     *
     * @param datas 新的文件list
     */
    public void setData(List<YzjStorageData> datas) {
        synchronized (lock) {
            // Old entries are cleared before the new ones are added; datas must not be null.
            mDatas.clear();
            mDatas.addAll(datas);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getDataCount() {
        // Returns 0 for a null or empty list.
        if (!ResourceUtils.isEmpty(mDatas)) {
            return mDatas.size();
        }
        return 0;
    }

    @Override
    public void onToggleCheck(ViewHolder holderView, YzjStorageData data) {
        if (null != data) {
            // The new state inverts the entry's isCheck flag; the presenter applies it, and only
            // this row's icon is redrawn.
            boolean selected = !data.isCheck;
            controller.setItemChecked(selected, data);
            holderView.setImageResource(ViewIds.ivCheck, selected ? DrawableRes2.common_select_check : DrawableRes2.common_select_uncheck);
        }
    }

    public List<YzjStorageData> getData() {
        // Returns the adapter's own list, not a copy.
        return mDatas;
    }
}
