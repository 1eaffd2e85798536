/*
 * Shows a list of shifts in a dialog and reports the one the user taps. The constructor inflates
 * the layout and builds an adapter over the given shifts, marking the view model's current class
 * as selected. It adds a divider and wires a click listener. On a tap, the listener wraps the
 * tapped shift with the schedule id and version from the view model's config, passes it to the
 * callback, then dismisses the dialog.
 */
package attendance.shift

import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.res.AttendLayouts
import app.res.ColorRes2
import app.res.DimenResources
import app.res.DrawableRes2
import app.res.IdRes2
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration
import com.galvonex.attendance.data.SAClassInfo
import com.galvonex.attendance.data.SAWrapClassInfo
import com.galvonex.attendance.ui.adapter.SAShiftAdapter
import com.galvonex.attendance.viewmodel.SAttendHomeViewModel
import com.galvonex.common.ui.adapter.recyclerview.MultiItemTypeAdapter
import widget.BaseDialog

class ShiftSelectDialog(context: FragmentActivity, saClassInfos: List<SAClassInfo>,
        onShiftListSelectCallBack: AttendCallback) : BaseDialog(context) {
    init {
        val view = LayoutInflater.from(context)
                .inflate(AttendLayouts.layout_attend_update_shift, null)
        setContentView(view)
        val vm = SAttendHomeViewModel.of(context)
        val shiftRv = view.findViewById<RecyclerView>(IdRes2.layout_attend_update_shift_rv)
        // The adapter gets two resources alongside the list: a check drawable and a transparent
        // color.
        val mShiftAdapter = SAShiftAdapter(context, saClassInfos,intArrayOf(DrawableRes2.common_tip_check,android.R.color.transparent))
        mShiftAdapter.setSelectedClassInfo(vm.getConfigModel().getCurrentClass())
        shiftRv.addItemDecoration(HorizontalDividerItemDecoration.Builder(context)
                .colorResId(ColorRes2.dividing_line)
                .p(DimenResources.common_dp_divider)
                .build())
        // The listener indexes into the same list given to the adapter, so position i must match
        // the adapter's item order.
        mShiftAdapter.setOnItemClickListener(ShiftItemClickListener(saClassInfos, vm, onShiftListSelectCallBack, this))
        shiftRv.setAdapter(mShiftAdapter)
    }

    fun initView() {}

    private class ShiftItemClickListener(private val saClassInfos: List<SAClassInfo>,
            private val model: SAttendHomeViewModel, private val callback: AttendCallback,
            private val dialog: ShiftSelectDialog) : MultiItemTypeAdapter.SimpleOnItemClickListener() {
        override fun onItemClick(view: View, holder: RecyclerView.ViewHolder, i: Int) {
            //更新点击班次信息
            val info = saClassInfos.get(i)
            val configModel = model.getConfigModel()
            val info1 = SAWrapClassInfo(info)
            // The schedule id and version are read when the item is clicked, not when the dialog
            // was opened.
            info1.setGroupId(configModel.getScheduleId())
            info1.setGroupVersion(configModel.getScheduleVersion())
            callback.onClassSelected(info1)
            dialog.dismiss()
        }
    }
}
