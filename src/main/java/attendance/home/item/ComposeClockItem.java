/*
 * Row type for the other free-shift items viewed without operate rights; together with
 * CompTipClockItem it covers every such item, split on the "COMPOSE_TIP" type.
 */
package attendance.home.item;

import app.res.AttendLayouts;

import android.text.TextUtils;

import com.galvonex.attendance.data.ClockInData;
import com.galvonex.attendance.ui.adapter.SAttendHomeAdapter;
import com.galvonex.common.ui.adapter.recyclerview.base.ViewHolder;

public class ComposeClockItem extends ClockInItemBinder {
    public ComposeClockItem(SAttendHomeAdapter.ItemActionListener itemActionListener) {
        super(itemActionListener);
    }

    @Override
    public int getLayoutId() {
        return AttendLayouts.item_clock_compose;
    }

    @Override
    public boolean isForViewType(ClockInData item, int position) {
        return !canOperate() && isFreeShift() && !TextUtils.equals(item.getType(), "COMPOSE_TIP");
    }

    @Override
    public void bindView(ViewHolder holder, ClockInData data, int position) {
        bindItemWithBlink(holder, data, position);
        // Attachments are bound after the full row binding. The delayed blink rebind calls only
        // bindItem, so it leaves the badge click and photo count in place.
        bindAttachment(holder, data);
    }
}
