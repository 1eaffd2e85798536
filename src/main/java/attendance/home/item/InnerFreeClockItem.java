/*
 * Row type on a non-free shift viewed without operate rights. It matches an "IN" item in the
 * no-shift state, or an item with no type whose sign-out position detail is empty.
 */
package attendance.home.item;

import app.res.AttendLayouts;

import android.text.TextUtils;

import com.galvonex.attendance.data.ClockInData;
import com.galvonex.attendance.ui.adapter.SAttendHomeAdapter;
import com.galvonex.attendance.util.AttendanceHelper;
import com.galvonex.common.ui.adapter.recyclerview.base.ViewHolder;

import app.util.StringUtils3;

public class InnerFreeClockItem extends BaseClockStatusItem {

    public InnerFreeClockItem(SAttendHomeAdapter.ItemActionListener itemActionListener) {
        super(itemActionListener);
    }

    @Override
    public int getLayoutId() {
        return AttendLayouts.item_clock_inner_free;
    }

    @Override
    public boolean isForViewType(ClockInData item, int position) {
        // && binds tighter than ||, so the no-shift check applies only to the "IN" case, and an
        // untyped item with an empty position matches in any shift state. OutsideFreeClockItem
        // takes the untyped items whose position is not empty.
        return !canOperate() && !isFreeShift() && (isNoShiftState()&& TextUtils.equals(item.getType(), "IN")
                || (AttendanceHelper.isNoType(item) && StringUtils3.isEmpty(item.getSignOutPositionDetail())));
    }

    @Override
    public void bindView(ViewHolder holder, ClockInData data, int position) {
        bindBlinkNormal(holder, data);
        bindAttachments(holder, data);
    }
}
