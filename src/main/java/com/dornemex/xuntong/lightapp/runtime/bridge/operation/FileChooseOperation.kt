/*
 * Lets a web page pick local files and returns each file's size, name, extension and path as JSON.
 * The constructor wires a FileChooser to a web-view binder and to a FileChooseCallback. handle
 * parses the accept types and multi-select flag and opens the picker through runWhenReady.
 * Activity results are forwarded to the picker, which reports back through the callback. Every
 * callback path funnels through dispatchFiles into sendFileList, which completes resultSender.
 */
package com.dornemex.xuntong.lightapp.runtime.bridge.operation

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import app.web.files.FileChooser
import app.filemanager.UriFileCollector
import com.galvonex.filemanager.bean.FileBean
import com.galvonex.web.view.WebInstanceBindingWrapper
import com.galvonex.web.view.WebViewActivityBinder
import jsbridge.JsRequest
import jsbridge.JsResponse
import handler.MainHandler
import ui.web.ActivityResultListener
import org.apache.commons.io.FilenameUtils
import org.json.JSONArray
import org.json.JSONObject
import java.util.regex.Pattern

/**
 * 文件选择
 */
class FileChooseOperation : ActivityBridgeOperation, ActivityResultListener {
    private val picker: FileChooser

    constructor(activity: Activity, vararg callbacks: Any) : super(activity, *callbacks) {
        // The binder is bound to the activity later, on the main handler and only for a
        // FragmentActivity, so the picker receives the binder before it is bound.
        val viewBinder: WebViewActivityBinder = WebInstanceBindingWrapper()
        if (activity is FragmentActivity) {
            MainHandler.get().post { viewBinder.bindActivity(activity) }
        }
        picker = FileChooser(viewBinder)
        picker.setListener(FileChooseCallback(activity, this))
    }

    override fun handle(req: JsRequest, resp: JsResponse) {
        resp.setAsync(true)
        // isMulti defaults to false; a missing or empty accept array yields an empty type array.
        val isMulti = req.params.optBoolean("isMulti", false)
        val acceptJsArray = req.params.optJSONArray("accept")
        val acceptTypes =
            if (acceptJsArray != null && acceptJsArray.length() > 0) {
                val list = mutableListOf<String>()
                for (index in 0 until acceptJsArray.length()) {
                    list.add((acceptJsArray.opt(index) as? String)!!)
                }
                list.toTypedArray()
            } else {
                emptyArray<String>()
            }
        runWhenReady {
            picker.openFilePicker(acceptTypes,isMulti)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean =
        picker.onActivityResult(requestCode, resultCode, data)

    /**
     * 将文件列表返回给调用方
     */
    private fun sendFileList(isSuccess: Boolean, files: List<FileBean>) {
        if (isSuccess) {
            val result: JSONObject = JSONObject()

            val jsArray = JSONArray()
            for (file in files) {
                val jsonFile = JSONObject().apply {
                    put("size", file.size)
                    var name = file.name
                    // 去掉 "1" + 12 位数字 + "_" 的前缀
                    if (name.length > 14) {
                        // Only names longer than the 14-character prefix are checked, so a name
                        // that is exactly the prefix stays unchanged.
                        val header = name.substring(0, 14)
                        // The first and last character checks skip the regex for most names. The
                        // full match then needs exactly '1', twelve digits and '_', e.g.
                        // "1234567890123_a.pdf" becomes "a.pdf".
                        if (header[0] == '1' && header[header.length - 1] == '_' && Pattern.compile("1\\d{12}_").matcher(header).matches()) {
                            name = name.substring(14)
                        }
                    }
                    put("name", name)
                    // The extension comes from the stripped name, e.g. "a.pdf" gives "pdf", and is
                    // empty when the name has no dot.
                    put("ext", FilenameUtils.getExtension(name))
                    put("path", file.path)
                }
                jsArray.put(jsonFile)
            }

            result.put("files", jsArray)
            resultSender.success(result)
        } else {
            resultSender.fail("")
        }
    }

    private class FileChooseCallback(
        private val activity: Activity,
        private val operation: FileChooseOperation
    ) : FileChooser.Listener {
        /**
         * onResult and onCancel both report failure with an empty list; only onFiles, after
         * converting the URIs with UriFileCollector, reports success.
         */
        override fun onResult(success: Boolean) {
            operation.dispatchFiles(isSuccess = false, files = listOf())
        }

        override fun onFiles(uris: List<Uri>?) {
            val files = UriFileCollector.toFileBeans(activity, uris)
            operation.dispatchFiles(isSuccess = true, files = files)
        }

        override fun onCancel() {
            operation.dispatchFiles(isSuccess = false, files = listOf())
        }
    }

    companion object {

        /**
         * Private extension that forwards to sendFileList, used by the nested callback.
         */
        private fun FileChooseOperation.dispatchFiles(isSuccess: Boolean, files: List<FileBean>) {
            sendFileList(isSuccess, files)
        }
    }
}
