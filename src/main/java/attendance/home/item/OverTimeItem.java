/*
 * Renders one overtime approval flow row for records of type OVER_TIME. The row holds a message
 * built from the flow's start and end times, plus corner rounding that joins consecutive flow rows
 * into one card. Its bottom margin and divider depend on the flow's position and on the listener's
 * collapsed state. A click passes the record back to the listener's overtime-rules handler through
 * the view tag.
 */
package attendance.home.item;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.flyco.roundview.RoundRelativeLayout;
import com.galvonex.attendance.data.ClockInData;
import com.galvonex.attendance.ui.adapter.SAttendHomeAdapter;
import com.galvonex.attendance.util.AttendanceHelper;
import com.galvonex.common.ui.adapter.recyclerview.base.ViewHolder;

import app.res.AttendLayouts;
import app.res.IdRes2;
import app.res.StringRes2;
import common.DensityUtils;
import app.util.ResourceUtils;

import z1.b_2;

public class OverTimeItem extends BaseClockItem {

    /**
     * Reads the record from the view tag set in bindView, so the setTag call must stay alongside
     * the click listener.
     */
    private void onOverTimeClick(View view) {
        if (listener != null) {
            listener.onOvertimeRulesClick((ClockInData) view.getTag());
        }
    }

    public OverTimeItem(SAttendHomeAdapter.ItemActionListener listener) {
        super(listener);
    }

    @Override
    public int getLayoutId() {
        return AttendLayouts.item_over_time;
    }

    @Override
    public void bindView(ViewHolder holder, ClockInData item, int pos) {
        int overTimeFlowSize = item.getTotalOverTimeFlowSize();
        int overTimeFlowIndex = item.getOverTimeFlowIndex();
        final String startTime = AttendanceHelper.formatDateWithRelativeDay(item.getCloudFlowStartTime());
        final String endTime = AttendanceHelper.formatDateWithRelativeDay(item.getCloudFlowEndTime());
        // The message variant depends on whether the overtime needs clocking in; both variants
        // take the start and end times as format arguments.
        final int msgId = item.isOverTimeShouldClockIn() ? StringRes2.sa_tip_over_time_approval_2 : StringRes2.sa_tip_over_time_approval_1;
        String msg = ResourceUtils.formatString(msgId, startTime, endTime);
        holder.setText(IdRes2.tv_over_time, msg);
        // Only with two or fewer flows does the last flow get rounded bottom corners.
        boolean mustShowOp = overTimeFlowSize <= 2;
        RoundRelativeLayout rlRoot = holder.getView(IdRes2.rl_over_time);
        if (rlRoot != null) {
            // Rows before the threshold get no bottom margin so the card stays joined. For
            // example, with 3 flows and isOverTimeAllowed false, positions 0 and 1 get 0 and
            // position 2 onward gets 12dp; when true, the threshold becomes 3.
            final int padding = DensityUtils.dip2px(rlRoot.getContext(), 12f);
            ((RecyclerView.LayoutParams) rlRoot.getLayoutParams()).bottomMargin = pos < (isOverTimeAllowed() ? overTimeFlowSize : overTimeFlowSize - 1) ? 0 : padding;

            b_2 delegate = rlRoot.getDelegate();
            if (delegate != null) {
                // Top corners round on the first flow; bottom corners round on the last flow when at most two flows exist
                delegate.q(overTimeFlowIndex == 0 ? padding : 0);
                delegate.r(overTimeFlowIndex == 0 ? padding : 0);
                delegate.o(overTimeFlowIndex == overTimeFlowSize - 1 && mustShowOp ? padding : 0);
                delegate.p(overTimeFlowIndex == overTimeFlowSize - 1 && mustShowOp ? padding : 0);
            }

            rlRoot.setOnClickListener(this::onOverTimeClick);
            rlRoot.setTag(item);
        }
        // The divider shows under every flow but the last while isOverTimeAllowed is false, and
        // under all of them while it is true. For example, with 2 flows, index 1 gets a divider
        // only when it is true.
        holder.setVisible(
                IdRes2.divider,
                overTimeFlowIndex < (!isOverTimeAllowed() ? overTimeFlowSize - 1 : overTimeFlowSize)
        );
    }

    @Override
    public boolean isForViewType(ClockInData item, int pos) {
        return TextUtils.equals(item.getType(), "OVER_TIME");
    }

    /**
     * True only when a listener exists and reports itself collapsed.
     */
    public boolean isOverTimeAllowed() {
        return listener != null && listener.isCollapsed();
    }
}
