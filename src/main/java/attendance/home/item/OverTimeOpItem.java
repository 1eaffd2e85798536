/*
 * Renders the expand/collapse control row for records of type OVER_TIME_OP and forwards taps to
 * the listener's setExpandedState. The row's tag carries the boolean that bindView chose, and
 * onOpClick parses it back, so both sides must keep the same meaning for that flag.
 */
package attendance.home.item;

import android.text.TextUtils;
import android.view.View;

import com.galvonex.attendance.data.ClockInData;
import com.galvonex.attendance.ui.adapter.SAttendHomeAdapter;
import com.galvonex.common.ui.adapter.recyclerview.base.ViewHolder;

import java.util.Locale;

import app.res.AttendLayouts;
import app.res.DrawableRes2;
import app.res.IdRes2;
import app.res.StringRes2;
import app.util.ResourceUtils;

public class OverTimeOpItem extends BaseClockItem {

    /**
     * The tag is the Boolean set in bindView; String.valueOf then parseBoolean turns it back, and
     * a missing tag becomes "null", which parses as false.
     */
    private void onOpClick(View view) {
        if (listener != null) {
            boolean aBoolean = Boolean.parseBoolean(String.valueOf(view.getTag()));
            listener.setExpandedState(aBoolean);
        }
    }

    public OverTimeOpItem(SAttendHomeAdapter.ItemActionListener listener) {
        super(listener);
    }

    @Override
    public int getLayoutId() {
        return AttendLayouts.item_over_time_op;
    }

    @Override
    public void bindView(ViewHolder holder, ClockInData item, int pos) {
        int overTimeFlowSize = item.getTotalOverTimeFlowSize();
        boolean isExpand = false;
        String op;
        // A position at or past the last flow index counts as expanded, so the row shows the
        // hand-up text and tag true. Otherwise it shows the hidden count: for example, 4 flows at
        // position 1 give "+3" and tag false.
        if (pos >= overTimeFlowSize - 1) {
            op = ResourceUtils.getString(StringRes2.sa_tip_hand_up);
            isExpand = true;
        } else {
            op = String.format(Locale.getDefault(), "+%d", overTimeFlowSize - 1);
        }
        holder.setText(IdRes2.tv_op, op);
        final int icId = isExpand ? DrawableRes2.ic_sa_hand_up : DrawableRes2.ic_sa_expand;
        holder.setImageResource(IdRes2.ic_op, icId);
        holder.setTag(IdRes2.rl_over_time, isExpand);
        holder.setOnClickListener(IdRes2.rl_over_time, this::onOpClick);
    }

    @Override
    public boolean isForViewType(ClockInData item, int pos) {
        return TextUtils.equals(item.getType(), "OVER_TIME_OP");
    }
}
