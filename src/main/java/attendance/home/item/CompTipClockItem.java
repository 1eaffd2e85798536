/*
 * Row type for a free shift viewed without operate rights, matching items of type "COMPOSE_TIP".
 * It inflates the compose-empty layout and writes only the group label.
 */
package attendance.home.item;

import app.res.AttendLayouts;
import app.res.IdRes2;
import app.res.StringRes2;

import android.text.TextUtils;

import com.galvonex.attendance.data.ClockInData;
import com.galvonex.attendance.ui.adapter.SAttendHomeAdapter;
import com.galvonex.common.ui.adapter.recyclerview.base.ViewHolder;

import app.util.ResourceUtils;

public class CompTipClockItem extends BaseClockItem {
    public CompTipClockItem(SAttendHomeAdapter.ItemActionListener itemActionListener) {
        super(itemActionListener);
    }

    @Override
    public int getLayoutId() {
        return AttendLayouts.item_clock_comp_empty;
    }

    @Override
    public boolean isForViewType(ClockInData item, int position) {
        return !canOperate() && isFreeShift() && TextUtils.equals(item.getType(), "COMPOSE_TIP");
    }

    @Override
    public void bindView(ViewHolder holder, ClockInData item, int position) {
        // Uses the same pairing as the other rows; for example, position 2 starts group 2 / 2 + 1
        // = 2 and position 3 ends it.
        boolean isLeft = position % 2 == 0;
        int groupPos = position / 2 + 1;
        String groupCatName = String.format("第%s组 %s", groupPos + "", ResourceUtils.getString(isLeft ? StringRes2.sa_group_start : StringRes2.sa_group_end));
        holder.setText(IdRes2.tv_group_cat_name, groupCatName);
    }
}
