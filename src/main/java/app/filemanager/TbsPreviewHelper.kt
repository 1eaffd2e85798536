/*
 * Asks a throwaway TbsReaderView whether it can open files with a given extension, logging any
 * exception and answering false then.
 */
package app.filemanager

import android.content.Context
import com.tencent.smtt.sdk.TbsReaderView
import kotlin.jvm.JvmStatic
import log.Logger

object TbsPreviewHelper {

    @JvmStatic
    fun canPreview(context: Context, fileExt: String): Boolean {
        return try {
            val tbsReaderView = TbsReaderView(context, null)
            tbsReaderView.preOpen(fileExt, false)
        } catch (e: Exception) {
            Logger.error(e.message)
            false
        }
    }
}
