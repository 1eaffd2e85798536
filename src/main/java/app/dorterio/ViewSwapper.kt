/*
 * Swaps a placeholder view for the routed result view, or drops the placeholder when routing
 * reports an error. Both overrides leave the hierarchy untouched when the placeholder is null or
 * has no parent.
 */
package app.dorterio

import android.view.View
import android.view.ViewGroup
import com.galvonex.router.ViewRouteResult

open class ViewSwapper constructor(private val placeholder: View?) : ViewRouteResult() {

    /**
     * super runs first so the base error handling happens before the placeholder leaves its
     * parent; the cast assumes that parent is a ViewGroup.
     */
    override fun showError(errorMsg: String) {
        super.showError(errorMsg)
        placeholder?.parent?.let {
            (it as ViewGroup).removeViewInLayout(placeholder)
        }
    }

    /**
     * Puts the result view at the placeholder's position in its parent,
     * reusing the placeholder's layout params when it has any.
     */
    override fun showResult(resultView: View) {
        placeholder?.let {
            val group = placeholder.parent as ViewGroup?
            if (group != null) {
                // Read before removal so the result fills the same slot: a placeholder at index 2
                // of 4 children yields the result at index 2.
                val placeholderIndex = group.indexOfChild(placeholder)
                val placeholderLayoutParams = placeholder.layoutParams
                group.removeViewInLayout(placeholder)
                if (placeholderLayoutParams != null) {
                    group.addView(resultView, placeholderIndex, placeholderLayoutParams)
                } else {
                    group.addView(resultView, placeholderIndex)
                }
            }
        }
    }
}
