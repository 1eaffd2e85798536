/*
 * A popup offering two sort choices that reports the chosen index, 0 for the active row and 1 for
 * the create row, to the callback and then closes. It keeps no selection of its own: the owner
 * calls highlightTab to color the current choice, and after a click it is up to the owner to pass
 * the new index back.
 */
package filter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import app.resource.strings.ConditionFilterColorIds
import app.resource.strings.ConditionFilterLayoutIds
import app.resource.strings.ConditionFilterViewIds
import kotlin.jvm.functions.Function1

internal class SortPopupWindow(context: Context, private val callback: Function1<Int, Unit>) : PopupWindow(context), View.OnClickListener {

    private val tvActive: TextView
    private val tvCreate: TextView
    private val colorSelect: Int = ResourcesCompat.getColor(context.resources, ConditionFilterColorIds.theme_fc18, null)
    private val colorNormal: Int = ResourcesCompat.getColor(context.resources, ConditionFilterColorIds.fc1, null)

    init {
        isFocusable = true
        isTouchable = true
        isOutsideTouchable = true
        setBackgroundDrawable(ResourcesCompat.getDrawable(context.resources, ConditionFilterColorIds.transparent, null))
        val view = LayoutInflater.from(context).inflate(ConditionFilterLayoutIds.pop_filter_sort, null)
        setContentView(view)
        tvActive = view.findViewById(ConditionFilterViewIds.tv_active)
        tvCreate = view.findViewById(ConditionFilterViewIds.tv_create)
        view.findViewById<View>(ConditionFilterViewIds.ll_active).setOnClickListener(this)
        view.findViewById<View>(ConditionFilterViewIds.ll_create).setOnClickListener(this)
    }

    fun highlightTab(tabIndex: Int) {
        // Both labels are reset first so at most one is highlighted; any index other than 0 or 1
        // leaves both in the normal color.
        tvActive.setTextColor(colorNormal)
        tvCreate.setTextColor(colorNormal)
        when (tabIndex) {
            0 -> tvActive.setTextColor(colorSelect)
            1 -> tvCreate.setTextColor(colorSelect)
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            ConditionFilterViewIds.ll_active -> callback.invoke(0)
            ConditionFilterViewIds.ll_create -> callback.invoke(1)
        }
        // Closes once the callback has run, so each click yields at most one callback.
        dismiss()
    }
}
