/*
 * Row type for an "IN" item on a normal, non-free shift viewed without operate rights. It shares
 * item_clock_comm with OutClockItem and differs only in the type it matches.
 */
package attendance.home.item;

import app.res.AttendLayouts;

import android.text.TextUtils;

import com.galvonex.attendance.data.ClockInData;
import com.galvonex.attendance.ui.adapter.SAttendHomeAdapter;
import com.galvonex.common.ui.adapter.recyclerview.base.ViewHolder;

public class InClockItem extends BaseClockStatusItem {

    public InClockItem(SAttendHomeAdapter.ItemActionListener itemActionListener) {
        super(itemActionListener);
    }

    @Override
    public int getLayoutId() {
        return AttendLayouts.item_clock_comm;
    }

    @Override
    public boolean isForViewType(ClockInData item, int position) {
        return !canOperate() && isNormalShift() && !isFreeShift() && TextUtils.equals(item.getType(), "IN");
    }

    @Override
    public void bindView(ViewHolder holder, ClockInData data, int position) {
        // Both helpers come from BaseClockStatusItem; the blinking point binding runs first, then
        // attachments.
        bindBlinkPoint(holder, data);
        bindAttachments(holder, data);
    }
}
