/*
 * Checks whether a position lies between the first and last visible items of the layout manager,
 * both inclusive.
 */
package app.chat.message

import androidx.recyclerview.widget.LinearLayoutManager
import chat.action.IntCondition

class LayoutManagerVisibilityChecker(private val layoutManager: LinearLayoutManager): IntCondition {
    override fun matches(int: Int): Boolean {
        return int >= layoutManager.findFirstVisibleItemPosition() && int <= layoutManager.findLastVisibleItemPosition()
    }
}
