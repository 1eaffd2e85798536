package com.galvonex.search.widget

import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity

/**
 * One filter of the search filter bar (SearchFilterView): it adds its button to the bar and tells
 * the bar when its state changes (with whether the bar should scroll to its end).
 */
interface FilterType {
    fun isFiltered(): Boolean

    fun reset()

    fun setOnStateChangeListener(listener: (Boolean) -> Unit)

    fun attachTo(activity: FragmentActivity, container: ViewGroup)
}
