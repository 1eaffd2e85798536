/*
 * Each time the view is created, buildActions is called and the result becomes a vertical column
 * of rows. A tap calls onActionSelected with the row's index and item, then dismisses the sheet.
 * This class only stores and returns the action data. Callers set it before the sheet is shown, so
 * subclasses can read it when an action is picked.
 */
package com.galvonex.ui.action

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.SafeBottomSheetDialogFragment
import menu.ActionSheetItem

/**
 * Bottom sheet that lists the subclass's actions, one row each with its icon; a tap reports the
 * action to onActionSelected and closes the sheet. What the actions are about is handed in with
 * setActionData.
 */
abstract class AbsMW1ActionBottomDialog : SafeBottomSheetDialogFragment() {
    private var actionData: Any? = null

    /**
     * Returns this so the call can be chained before the sheet is shown.
     */
    fun setActionData(actionData: Any?): AbsMW1ActionBottomDialog {
        this.actionData = actionData
        return this
    }

    fun getActionData(): Any? = actionData

    protected abstract fun buildActions(): MutableList<ActionSheetItem>

    protected abstract fun onActionSelected(position: Int, `helper`: ActionSheetItem?)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        // Converts 16 dp to pixels. At density 3.0 this gives 48 px, which is used for the row
        // padding and for the gap between icon and text.
        val padding = (16 * context.resources.displayMetrics.density).toInt()
        val list = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        buildActions().forEachIndexed { position, action ->
            list.addView(TextView(context).apply {
                text = action.text
                // textColor is read as a color resource id, so it must name an existing color
                // resource.
                setTextColor(ContextCompat.getColor(context, action.textColor))
                // The icon is a drawable resource id placed left of the text; the zeros leave the
                // other three sides without a drawable.
                setCompoundDrawablesWithIntrinsicBounds(action.icon, 0, 0, 0)
                compoundDrawablePadding = padding
                gravity = Gravity.CENTER_VERTICAL
                setPadding(padding, padding, padding, padding)
                setOnClickListener {
                    // position is the index in the list returned by this call of buildActions. The
                    // callback runs before the sheet is dismissed.
                    onActionSelected(position, action)
                    dismissAllowingStateLoss()
                }
            })
        }
        return list
    }
}
