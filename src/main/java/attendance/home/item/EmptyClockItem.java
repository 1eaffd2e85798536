/*
 * Row type for an "EMPTY" item on a non-free shift viewed without operate rights, shown with the
 * empty layout.
 */
package attendance.home.item;

import app.res.AttendLayouts;
import app.res.IdRes2;

import android.text.TextUtils;

import com.galvonex.attendance.data.ClockInData;
import com.galvonex.attendance.ui.adapter.SAttendHomeAdapter;
import com.galvonex.common.ui.adapter.recyclerview.base.ViewHolder;

public class EmptyClockItem extends BaseClockStatusItem {

    public EmptyClockItem(SAttendHomeAdapter.ItemActionListener itemActionListener) {
        super(itemActionListener);
    }

    @Override
    public int getLayoutId() {
        return AttendLayouts.item_clock_empty;
    }

    @Override
    public boolean isForViewType(ClockInData item, int position) {
        return !canOperate() && !isFreeShift() && TextUtils.equals(item.getType(), "EMPTY");
    }

    @Override
    public void bindView(ViewHolder holder, ClockInData data, int position) {
        // bindPointItem comes from BaseClockStatusItem. The type masks, badge and address are
        // hidden after it, so they stay hidden whatever it set.
        bindPointItem(holder, data);
        holder.setVisible(IdRes2.tvClockTypeFirstMask, false);
        holder.setVisible(IdRes2.rll_clock_type, false);
        holder.setVisible(IdRes2.tv_address, false);
    }
}
