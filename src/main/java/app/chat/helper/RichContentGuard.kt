/*
 * Checks the chat input's mark blocks for rich content and, if any is found, asks the user in a
 * non-cancelable dialog whether to strip it. The callback gets true only when the negative button
 * is chosen; every other path, including no blocks or no rich block, gets false. Stripping keeps
 * only the non-rich blocks, resets the text as a plain string and reports the change through
 * onTextChangedCallback.
 */
package app.chat.helper

import android.content.Context
import android.widget.EditText
import app.util.ResourceUtils
import com.HBIS.yzj.R
import com.galvonex.im.ChatViewHelper
import com.galvonex.ui.dialog.CommonDialog
import kotlin.jvm.functions.Function1

class RichContentGuard(
    private val context: Context,
    private val dataProvider: ChatViewHelper.ChatViewListener,
    private val editInput: EditText,
    private val onTextChangedCallback: Function1<in Boolean, Unit>
) {

    fun checkRichContent(s: String?, onHandleNoRichContent: Function1<in Boolean, Unit>) {
        val blocks = dataProvider.markBlocks
        if (blocks.isNullOrEmpty()) {
            onHandleNoRichContent.invoke(false)
            return
        }

        val hasRich = dataProvider.markBlocks.any { it.isRich }
        if (hasRich) {
            CommonDialog.Builder(context).setMessage(ResourceUtils.getString(R.string.im_format_chat_input_not_support_rich, s))
                .setNegativeButtonListener {
                    onHandleNoRichContent.invoke(true)
                }.setPositiveButtonListener {
                    // Blocks are read again when the button is pressed, not reused from the first
                    // check.
                    val richBlocks = dataProvider.markBlocks
                    if (richBlocks.isNullOrEmpty()) {
                        onHandleNoRichContent.invoke(false)
                        return@setPositiveButtonListener
                    }

                    val replaceList = dataProvider.markBlocks.filter { !it.isRich }
                    val selection = editInput.selectionStart
                    // 以纯文本重新设置输入内容，去掉富文本样式
                    val replaceStr = editInput.text.toString()
                    editInput.setText(replaceStr)
                    // setSelection rejects an offset past the end of the text, so the old cursor
                    // is restored only when it still fits.
                    if (selection <= replaceStr.length) {
                        editInput.setSelection(selection)
                    }

                    dataProvider.setMarkBlocks(replaceList)
                    onTextChangedCallback.invoke(true)
                    onHandleNoRichContent.invoke(false)
                }
                .setCancelable(false)
                .show()
        } else {
            onHandleNoRichContent.invoke(false)
        }
    }
}
