/*
 * Opens a file named by a JS request in a file preview. When the activity is a FragmentActivity,
 * the constructor posts binding of a web-instance binder to it on the main handler. handle first
 * checks the file-safety config; when that is off, it fails and shows the same message in a toast.
 * Otherwise it reads the file id, name and extension and answers success at once. It then builds a
 * KdFileInfo on the UI thread and shows it through WebFilePresenter.
 */
package com.dornemex.xuntong.lightapp.runtime.bridge.operation

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import app.util.ToastUtils
import com.melvenix.android.domain.KdFileInfo
import com.melvenix.android.ui.viewmodel.WebFilePresenter
import com.galvonex.docrest.safeconfig.FileSafeUtils
import com.galvonex.web.view.WebInstanceBindingWrapper
import com.galvonex.web.view.WebViewActivityBinder
import handler.MainHandler
import jsbridge.JsRequest
import jsbridge.JsResponse
import org.json.JSONObject

class OpenFileOperation(activity: Activity, vararg callbacks: Any) :
    BaseOperation(activity, *callbacks) {
    companion object {
        private fun bindWebInstance(binder: WebViewActivityBinder, activity: Activity) {
            // The cast holds because init calls this only after an is-FragmentActivity check.
            binder.bindActivity(activity as FragmentActivity)
        }

        private fun openFile(fileId: String, fileName: String, fileExt: String, operation: OpenFileOperation) {
            // The 0 and null arguments are passed to KdFileInfo unchanged.
            val fileInfo = KdFileInfo(
                fileId,
                fileName,
                fileExt,
                0,
                null
            )
            val filePresent = WebFilePresenter(
                operation.mActivity,
                fileInfo
            )
            filePresent.show(operation.mActivity, fileInfo)

        }
    }

    init {
        val binder: WebViewActivityBinder = WebInstanceBindingWrapper()
        // Binding needs a FragmentActivity and runs on the main thread
        if (activity is FragmentActivity) {
            MainHandler.get().post {
                bindWebInstance(binder, activity)
            }
        }
    }

    override fun handle(req: JsRequest, resp: JsResponse) {
        if (!FileSafeUtils.isConfigOpen()) {
            resp.fail("操作失败, 管理员已禁止移动端文件下载")
            ToastUtils.show("操作失败, 管理员已禁止移动端文件下载")
            return
        }
        // optString returns "" for missing keys, so absent fields still reach openFile, as empty
        // strings.
        val fileId = req.params.optString("fileId")
        val fileName = req.params.optString("fileName")
        val fileExt = req.params.optString("fileExt")

        // Success is sent before the preview is shown, so the page never learns whether opening
        // the file worked.
        resp.success(JSONObject())

        runOnUi { openFile(fileId, fileName, fileExt, this) }
    }
}
