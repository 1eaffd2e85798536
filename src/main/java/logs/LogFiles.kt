package logs

import app.web.files.ZipUtils
import config.AppContextHolder
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The app's log files (XlogReporter writes one a day, <yyyyMMdd>.xlog, under files/xlog) and zips
 * of them made in the cache folder for upload.
 */
object LogFiles {

    private fun logRoot(): File = File(AppContextHolder.getContext().filesDir, "xlog")

    /** Every log file; with allDirs also those of the other log folders under files/xlog. */
    private fun allLogFiles(allDirs: Boolean): List<File> {
        val root = logRoot()
        val walk = if (allDirs) root.walkTopDown() else root.walkTopDown().maxDepth(1)
        return walk.filter { it.isFile && it.name.endsWith(".xlog") }.toList()
    }

    /** The log files of the given days (yyyyMMdd), null when there are none. */
    @JvmStatic
    fun findLogFiles(allDirs: Boolean, vararg days: String): Array<File?>? {
        val files = allLogFiles(allDirs).filter { file -> days.any { file.name.startsWith(it.trim()) } }
        return if (files.isEmpty()) null else files.toTypedArray()
    }

    /** The files zipped into the cache folder under the name; null when that fails. */
    @JvmStatic
    fun zipFiles(files: Array<File>, name: String): File? {
        val zip = File(AppContextHolder.getContext().cacheDir, name)
        return try {
            zip.delete()
            ZipUtils.zipFiles(files, zip)
            zip
        } catch (e: Exception) {
            null
        }
    }

    @JvmStatic
    fun createTodayZip(name: String): File? {
        val today = SimpleDateFormat("yyyyMMdd", Locale.US).format(Date())
        return findLogFiles(true, today)?.filterNotNull()?.let { zipFiles(it.toTypedArray(), name) }
    }

    /** All log files (or those of the comma-separated days) zipped; null when there are none. */
    @JvmStatic
    fun zipLogs(allDirs: Boolean, days: String?, name: String): File? {
        val files = if (days.isNullOrEmpty()) allLogFiles(allDirs)
            else findLogFiles(allDirs, *days.split(",").toTypedArray())?.filterNotNull().orEmpty()
        return if (files.isEmpty()) null else zipFiles(files.toTypedArray(), name)
    }
}
