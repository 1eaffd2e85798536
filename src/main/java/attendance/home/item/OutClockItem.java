/*
 * Row type for an "OUT" item on a normal, non-free shift viewed without operate rights, sharing
 * item_clock_comm with InClockItem.
 */
package attendance.home.item;

import app.res.AttendLayouts;

import android.text.TextUtils;

import com.galvonex.attendance.data.ClockInData;
import com.galvonex.attendance.ui.adapter.SAttendHomeAdapter;
import com.galvonex.common.ui.adapter.recyclerview.base.ViewHolder;

public class OutClockItem extends BaseClockStatusItem {

    public OutClockItem(SAttendHomeAdapter.ItemActionListener itemActionListener) {
        super(itemActionListener);
    }

    @Override
    public int getLayoutId() {
        return AttendLayouts.item_clock_comm;
    }

    @Override
    public boolean isForViewType(ClockInData item, int position) {
        return !canOperate() && isNormalShift() && !isFreeShift() && TextUtils.equals(item.getType(), "OUT");
    }

    @Override
    public void bindView(ViewHolder holder, ClockInData data, int position) {
        // Same binding as InClockItem: the blinking point binding, then attachments, both from
        // BaseClockStatusItem.
        bindBlinkPoint(holder, data);
        bindAttachments(holder, data);
    }
}
