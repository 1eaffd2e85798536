/*
 * Reads and writes a file named deviceId in an app-named folder under the public Downloads
 * directory, logging what it finds. getDeviceIdFile creates the folder if needed.
 * writeDeviceIdFile replaces the file's content with fixed text, and logDeviceIdFile logs whether
 * the file exists and what it contains. attachContext and init have empty bodies.
 * NotifySettingsHelper forwards each call through JvmStatic methods so Java code can call them
 * statically.
 */
package com.galvonex.ui.activity

import android.content.Context
import android.os.Environment
import android.util.Log
import com.galvonex.utils.MediaFileUtils
import java.io.File
import org.apache.commons.io.FileUtils

/**
 * 在外部存储的下载目录中读/写名为deviceId的文件
 */
object DeviceIdFileHelper {
    /**
     * mkdir creates only the one folder level and its result is ignored. The returned File is just
     * a path; the deviceId file itself is not created here.
     */
    private fun getDeviceIdFile(): File {
        val dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
        var file = File(dir, MediaFileUtils.getAppFolderName())
        if (!file.exists()) {
            file.mkdir()
        }
        file = File(file, "deviceId")
        return file
    }


    fun attachContext(context: Context) {

    }

    fun init() {
    }

    fun logDeviceIdFile() {
        val dIdFile = getDeviceIdFile()
        Log.i("morgan", "dIdFile exists? ${dIdFile.exists()}")

        var dIdFileContent: String? = null
        // readFileToString without a charset uses the platform default. A failed read, such as a
        // missing file, is printed and logged as null.
        try {
            dIdFileContent = FileUtils.readFileToString(dIdFile)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        Log.i("morgan", "dIdFileContent is $dIdFileContent")
    }

    fun writeDeviceIdFile() {
        val dIdFile = getDeviceIdFile()
        try {
            // writeStringToFile creates the file or overwrites its content. Failures are printed
            // and not rethrown.
            FileUtils.writeStringToFile(dIdFile, "hello, world!")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /** The names the debug screen calls these by. */
    object NotifySettingsHelper {
        /**
         * Each method delegates to the outer object, so both names share the same behaviour.
         */
        @JvmStatic fun attachContext(context: Context) = DeviceIdFileHelper.attachContext(context)
        @JvmStatic fun init() = DeviceIdFileHelper.init()
        @JvmStatic fun logDeviceIdFile() = DeviceIdFileHelper.logDeviceIdFile()
        @JvmStatic fun writeDeviceIdFile() = DeviceIdFileHelper.writeDeviceIdFile()
    }
}
