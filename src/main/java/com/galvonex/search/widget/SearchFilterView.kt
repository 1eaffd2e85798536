/*
 * Shows a scrollable row of filter types with a reset button and an optional sort button.
 * setFilterTypes attaches each filter to the container and gives it a shared state listener. That
 * listener shows reset while any filter is active, and may scroll the row to its right end;
 * otherwise it hides reset. Tapping reset clears every filter and then calls resetListener, so the
 * caller can reload.
 */
package com.galvonex.search.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import com.galvonex.biz.search.databinding.ViewSearchFilterBinding
import handler.MainHandler

class SearchFilterView : FrameLayout {

    /**
     * Inflated as a property initializer, which runs before the constructor body, so
     * bindResetButton can already use it.
     */
    private val viewBinding: ViewSearchFilterBinding = ViewSearchFilterBinding.inflate(LayoutInflater.from(context), this, true)

    private val filterTypes = mutableListOf<FilterType>()

    var resetListener : () -> Unit = {}

    /**
     * Filters call this with a flag. When it is set, the scroll is posted 100 ms later on the main
     * handler rather than run inline.
     */
    private var refreshListener : (Boolean) -> Unit = { scrollToBottom : Boolean ->
        if (hasActiveFilter()) {
            viewBinding.reset.visibility = View.VISIBLE
            if (scrollToBottom) {
                MainHandler.get().postDelayed({
                    viewBinding.scroll.fullScroll(View.FOCUS_RIGHT)
                }, 100L)
            }
        } else {
            viewBinding.reset.visibility = GONE
        }
    }

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs) {
        bindResetButton()
    }

    /**
     * Returns false when no filter types are set.
     */
    fun hasActiveFilter() = filterTypes.any { it.isFiltered() }

    /**
     * Reset is hidden inside the loop, so with no filters set its visibility stays as it was. This
     * does not call resetListener.
     */
    fun clearFilters() {
        for (filter in filterTypes) {
            filter.reset()
            viewBinding.reset.visibility = GONE
        }
    }

    /**
     * Reveals the sort container, and each call replaces the previous sort click listener.
     */
    fun setExtraButtonListener(callback : (View) -> Unit) {
        viewBinding.sortContainer.visibility = View.VISIBLE
        viewBinding.sort.setOnClickListener {
            callback.invoke(it)
        }
    }

    /**
     * Replaces the earlier filter list, then attaches each filter to the container using the given
     * activity.
     */
    fun setFilterTypes(activity: FragmentActivity
                        ,vararg filterTypes : FilterType) {
        this.filterTypes.clear()
        this.filterTypes.addAll(filterTypes)
        this.filterTypes.forEach { iType ->
            iType.setOnStateChangeListener(refreshListener)
            iType.attachTo(activity,viewBinding.container)
        }
    }

    /**
     * Filters are cleared before resetListener runs, so the listener already sees no active
     * filter.
     */
    private fun bindResetButton(){
        viewBinding.reset.setOnClickListener {
            clearFilters()
            resetListener()
        }
    }

}
