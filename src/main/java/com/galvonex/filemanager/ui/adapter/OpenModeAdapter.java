/*
 * Lists the file open modes with a title and icon, and ticks each row whose open mode value equals
 * the selected mode. The selection starts at OpenMode.YZJ_OWN and changes only through
 * setSelectedMode, after which the adapter must be notified to redraw.
 */
package com.galvonex.filemanager.ui.adapter;

import android.content.Context;

import com.galvonex.common.ui.adapter.recyclerview.CommonAdapter;
import com.galvonex.common.ui.adapter.recyclerview.base.ViewHolder;
import com.galvonex.filemanager.api.core.OpenMode;
import com.galvonex.filemanager.bean.FEOModeData;

import java.util.List;

import app.strings.LayoutRes;
import app.strings.ViewIds;

public class OpenModeAdapter extends CommonAdapter<FEOModeData> {
    /**
     * 选中的Mode对应的值
     */
    private int selectedMode;

    public OpenModeAdapter(Context context, List<FEOModeData> datas) {
        super(context, LayoutRes.item_open_mode_select, datas);
        selectedMode = OpenMode.YZJ_OWN.getValue();
    }


    @Override
    protected void convert(ViewHolder holder, FEOModeData data, int position) {
        holder.setText(ViewIds.tv_title, data.getTitle());
        holder.setImageResource(ViewIds.iv_icon, data.getTypeIconRes());
        // The comparison is on the mode's int value, so any row carrying that value shows the
        // tick.
        holder.setVisible(ViewIds.iv_select, selectedMode == data.getOpenMode());
        // Only the first row shows the divider.
        holder.setVisible(ViewIds.divider, position == 0);
    }


    public void setSelectedMode(int selectedMode) {
        this.selectedMode = selectedMode;
    }
}
