/*
 * Row delegate that claims any record while the listener allows operation, whatever the record's
 * type. It binds the extended layout through the one-second blink cycle, then binds the photo
 * attachments and their count.
 */
package attendance.home.item;

import app.res.AttendLayouts;

import com.galvonex.attendance.data.ClockInData;
import com.galvonex.attendance.ui.adapter.SAttendHomeAdapter;
import com.galvonex.common.ui.adapter.recyclerview.base.ViewHolder;

public class ClockShareItem extends BaseClockStatusItem {

    public ClockShareItem(SAttendHomeAdapter.ItemActionListener listener) {
        super(listener);
    }

    @Override
    public boolean isForViewType(ClockInData item, int pos) {
        return canOperate();
    }

    @Override
    public int getLayoutId() {
        return AttendLayouts.item_clock_shr;
    }

    @Override
    public void bindView(ViewHolder holder, ClockInData item, int pos) {
        bindBlinkExtended(holder, item);
        bindAttachments(holder, item);
    }
}
