package com.galvonex.ui.action

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.SafeBottomSheetDialogFragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.galvonex.common.ui.adapter.recyclerview.MultiItemTypeAdapter
import com.galvonex.utils.CareHelper
import com.galvonex.utils.ViewClickUtils

import actions.ActionItem

import common.DensityUtils

import resources.PtrViewIds
import resources.PtrLayoutIds

/**
 * Bottom-sheet dialog that shows the subclass's actions in a grid; tapping an item reports it to
 * onActionClick and then closes the dialog.
 */
abstract class AbsMW2ActionBottomDialog : SafeBottomSheetDialogFragment() {
    private var actionAdapter: CommActionGridAdapter? = null

    private var title: String? = null

    private var titleView: TextView? = null
    private var divider: View? = null

    /**
     * A null or empty title hides both the title and its divider. titleView and divider must
     * already be looked up, or the !! calls throw.
     */
    private fun setTitleText(title: String?) {
        if (TextUtils.isEmpty(title)) {
            titleView!!.visibility = (View.GONE)
            divider!!.visibility = (View.GONE)
        } else {
            titleView!!.visibility = (View.VISIBLE)
            titleView!!.text = title
            divider!!.visibility = (View.VISIBLE)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ViewClickUtils.setClickListenerOnChildId(view,
            PtrViewIds.gf_dialog_action_cancel
        ) { dismissDialog(this) }

        titleView = view.findViewById(PtrViewIds.gf_dialog_title)
        divider = view.findViewById(PtrViewIds.divider)
        // Must come after both findViewById calls above, since setTitleText dereferences them.
        setTitleText(title)

        val actionRecyclerView = view.findViewById<View>(PtrViewIds.gf_dialog_action_rv) as RecyclerView
        // Read once, so click positions index the same list the adapter was built with, even if
        // actions returns a new list on each read.
        val list = actions
        actionAdapter = CommActionGridAdapter(b(), list)
        // The number of grid columns is the value of CareHelper.getCareLevel().
        actionRecyclerView.layoutManager = GridLayoutManager(b(), CareHelper.getCareLevel())
        actionAdapter!!.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener {
            override fun onItemClick(view: View, holder: RecyclerView.ViewHolder, position: Int) {
                // The callback runs before the dialog is dismissed.
                onActionClick(position, list[position])
                dismissAllowingStateLoss()
            }
        })
        actionRecyclerView.adapter = actionAdapter
        // This cast requires the RecyclerView's parent in the layout to be a LinearLayout; any
        // other parent throws ClassCastException.
        val layoutParams = actionRecyclerView.layoutParams as LinearLayout.LayoutParams
        layoutParams.topMargin = DensityUtils.dip2px(16f)
        layoutParams.leftMargin = DensityUtils.dip2px(6f)
        // Right margin copies the left so the grid's side insets match.
        layoutParams.rightMargin = layoutParams.leftMargin
        actionRecyclerView.layoutParams = layoutParams
    }

    private fun dismissDialog(fragment: AbsMW2ActionBottomDialog) {
        fragment.dismissAllowingStateLoss()
    }

    protected abstract fun onActionClick(position: Int, actionItem: ActionItem?)
    protected abstract val actions: List<ActionItem>

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(PtrLayoutIds.common_action_dialog, container, false)
        return view
    }
}
