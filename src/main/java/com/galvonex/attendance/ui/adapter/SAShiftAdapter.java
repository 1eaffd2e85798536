/*
 * Binds each shift row with its name, its time-slot text, and a check icon chosen by comparing the
 * row's id with the stored selection.
 */
package com.galvonex.attendance.ui.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.HBIS.yzj.R;
import com.galvonex.attendance.data.SAClassInfo;
import com.galvonex.attendance.util.AttendanceHelper;
import com.galvonex.common.ui.adapter.recyclerview.CommonAdapter;
import com.galvonex.common.ui.adapter.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * 班次列表: one row per shift with its time points; the chosen one carries the check mark (the
 * first of the two icons; the second marks the others).
 */
public class SAShiftAdapter extends CommonAdapter<SAClassInfo> {
    /**
     * Needs at least two entries: index 0 for the selected row and index 1 for the others.
     */
    private final int[] icons;
    private SAClassInfo selectedClassInfo;

    public SAShiftAdapter(Context context, List<SAClassInfo> classInfos) {
        this(context, classInfos, new int[]{R.drawable.common_tip_check, android.R.color.transparent});
    }

    public SAShiftAdapter(Context context, List<SAClassInfo> classInfos, int[] icons) {
        super(context, R.layout.item_shift_info, classInfos);
        this.icons = icons;
    }

    public void setSelectedClassInfo(SAClassInfo classInfo) {
        // Only stores the choice; the adapter is not notified here.
        selectedClassInfo = classInfo;
    }

    @Override
    protected void convert(ViewHolder holder, SAClassInfo classInfo, int position) {
        holder.setText(R.id.tv_shift_name, classInfo.getName());
        holder.setText(R.id.tv_shift_time, AttendanceHelper.getTimeSlotsText(classInfo));
        // Matched by id, not by object, so a fresh copy of the chosen shift still shows as
        // selected. Two shifts that both have null ids would also match.
        boolean selected = selectedClassInfo != null && TextUtils.equals(selectedClassInfo.getId(), classInfo.getId());
        holder.setImageResource(R.id.iv_shift_check, selected ? icons[0] : icons[1]);
    }
}
