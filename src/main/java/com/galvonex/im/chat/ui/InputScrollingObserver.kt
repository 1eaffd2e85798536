/*
 * Toggles the big-input button and a placeholder over the input when notified. While scrolling,
 * the placeholder is shown and its width is set to the pixel width of the leading marked text.
 */
package com.galvonex.im.chat.ui

import android.view.View
import app.chat.viewmodel.ChatInputViewModel

internal class InputScrollingObserver(
    private val viewModel: ChatInputViewModel,
    private val fragment: ChatInputFuncFragment
) : (Boolean) -> Unit {
    /**
     * The argument is unused. The branch depends on viewModel.isScrolling at the moment of the
     * call.
     */
    override fun invoke(it: Boolean) {
        if (!viewModel.isScrolling) {
            fragment.ivEnterBigInput.isEnabled = true
            fragment.appointTimeClickPlaceholder.visibility = View.GONE
        } else {
            fragment.ivEnterBigInput.isEnabled = false
            fragment.appointTimeClickPlaceholder.visibility = View.VISIBLE

            val activity = fragment.chatAct
            val markBlock = activity.markBlocks?.get(0)

            // If the first block's length is longer than the current text, subSequence throws and
            // the prefix falls back to empty. With no blocks the length is 0. In both cases the
            // placeholder width becomes 0.
            val textBefore = try {
                activity.inputEditText.text.subSequence(0, markBlock?.length ?: 0)
            } catch (e: Exception) {
                ""
            }
            val textBeforeWidth = activity.inputEditText.paint.measureText(textBefore.toString())

            fragment.appointTimeClickPlaceholder.also { view ->
                view.layoutParams = view.layoutParams.apply {
                    this.width = textBeforeWidth.toInt()
                }
            }
        }
    }
}
