/*
 * Turns content URIs into FileBean records holding each file's name, resolved path and byte size.
 * The temp path stored by setTempPath goes to every later path lookup, so set it before calling
 * toFileBeans.
 */
package app.filemanager

import android.content.Context
import android.net.Uri
import com.galvonex.filemanager.bean.FileBean
import java.io.File
import org.apache.commons.io.FilenameUtils
import fileutils.ContentUriFiles

object UriFileCollector {
    /** The collector as Java callers reach it. */
    @JvmField
    val instance: UriFileCollector = this

    private var tempPath: String? = null

    fun toFileBeans(context: Context, list: List<Uri>?): List<FileBean> {
        if (list == null) return emptyList()
        val arrayList = mutableListOf<FileBean>()
        for (uri in list) {
            // URIs whose path cannot be resolved are skipped, so the result can be shorter than
            // the input list.
            val filePath = ContentUriFiles.getPathFromUri(context, uri, tempPath)
            if (filePath != null) {
                val fileName = FilenameUtils.getName(filePath) ?: ""
                // Size stays 0 if reading the length throws.
                var length = 0L
                try { // 获取文件大小
                    length = File(filePath).length()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                val fileBean = FileBean().apply {
                    name = fileName
                    path = filePath
                    size = length
                }
                arrayList.add(fileBean)
            }
        }
        return arrayList
    }

    fun setTempPath(path: String?) {
        tempPath = path
    }
}
