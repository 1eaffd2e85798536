/*
 * Counterpart of InnerFreeClockItem, using the outside-free layout. It matches "OUT" items in the
 * no-shift state and untyped items with a non-empty sign-out position detail.
 */
package attendance.home.item;

import app.res.AttendLayouts;

import android.text.TextUtils;

import com.galvonex.attendance.data.ClockInData;
import com.galvonex.attendance.ui.adapter.SAttendHomeAdapter;
import com.galvonex.attendance.util.AttendanceHelper;
import com.galvonex.common.ui.adapter.recyclerview.base.ViewHolder;

import app.util.StringUtils3;

public class OutsideFreeClockItem extends BaseClockStatusItem {

    public OutsideFreeClockItem(SAttendHomeAdapter.ItemActionListener itemActionListener) {
        super(itemActionListener);
    }

    @Override
    public int getLayoutId() {
        return AttendLayouts.item_clock_outside_free;
    }

    @Override
    public boolean isForViewType(ClockInData item, int position) {
        // Again && binds before ||, so an untyped item with a position detail matches in any shift
        // state. This class and InnerFreeClockItem split untyped items by whether that detail is
        // empty.
        return !canOperate() && !isFreeShift() && (isNoShiftState() && TextUtils.equals(item.getType(), "OUT")
                || (AttendanceHelper.isNoType(item) && !StringUtils3.isEmpty(item.getSignOutPositionDetail())));
    }

    @Override
    public void bindView(ViewHolder holder, ClockInData data, int position) {
        // Uses the plain blinking binding from BaseClockStatusItem rather than the point version
        // used by the IN and OUT rows.
        bindBlinkNormal(holder, data);
        bindAttachments(holder, data);
    }
}
