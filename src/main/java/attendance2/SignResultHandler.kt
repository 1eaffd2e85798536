/*
 * Handles a sign request's result callback. The loading dialog is dismissed on every result. Only
 * on success is each photo's local file either moved to the album or deleted, depending on the
 * album-sync setting.
 */
package attendance2

import android.text.TextUtils
import com.galvonex.attendance.util.AttendanceHelper
import attendance.AttendResultCallback
import app.util.AlbumSaver
import app.util.LoadingDialogs
import log.Logger
import util.FileUtils2

class SignResultHandler(private val signParams: SignParams) : AttendResultCallback {
    private val tag = SignResultHandler::class.java.simpleName
    override fun onResult(success: Boolean, data: Any?, type: String?) {
        LoadingDialogs.getInstance().dismiss()
        if (success) {
            signParams.photoList?.forEach { photoUrl ->
                Logger.f(tag, "onServerResult : $photoUrl")
                handlePath(photoUrl.localPath)
            }
        }
    }

    companion object {
        @JvmStatic
        fun handlePaths(paths: List<String>?) {
            paths?.forEach { path ->
                handlePath(path)
            }
        }

        fun handlePath(path: String?) {
            // Null or empty paths are skipped, and a null list passed to handlePaths is a no-op.
            if (!TextUtils.isEmpty(path)) {
                if (AttendanceHelper.isSyncClockPhotoAlbum()) {
                    AlbumSaver.moveToAlbum(path, true)
                } else {
                    FileUtils2.deleteFile(path)
                }
            }
        }
    }

}
