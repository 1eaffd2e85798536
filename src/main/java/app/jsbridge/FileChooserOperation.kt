/*
 * Lets the web page pick files through a FileChooser and returns them as a tempFiles JSON array.
 * The constructor sets the chooser's listener so that every outcome (files, a plain result or a
 * cancel) sends one reply. handle only reads the limit and opens the source dialog. Activity
 * results must be routed to onActivityResult so the chooser sees what the picker returned.
 */
package app.jsbridge

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import app.filemanager.UriFileCollector
import app.web.files.FileChooser
import jsbridge.JsRequest
import jsbridge.JsResponse
import com.galvonex.filemanager.bean.FileBean
import com.galvonex.web.view.WebInstanceBindingWrapper
import com.galvonex.web.view.WebViewActivityBinder
import org.json.JSONArray
import org.json.JSONObject
import handler.MainHandler
import ui.web.ActivityResultListener

class FileChooserOperation(activity: Activity, vararg callbacks: Any?) : BaseBridgeHandler(activity, *callbacks), ActivityResultListener {
    private var maxCount: Int = 1
    private val selectedPaths: MutableList<String> = ArrayList()
    private lateinit var openFileChooserModel: FileChooser

    companion object {}

    init {
        val iWebInstanceBinding: WebViewActivityBinder = WebInstanceBindingWrapper()
        if (activity is FragmentActivity) {
            // Binding is posted to the main thread, so it runs after construction finishes.
            // Activities that are not a FragmentActivity are never bound.
            MainHandler.get().post { iWebInstanceBinding.bindActivity(activity) }
        }
        this.openFileChooserModel = FileChooser(iWebInstanceBinding)
        this.openFileChooserModel.setListener(object : FileChooser.Listener {
            override fun onResult(result: Boolean) {
                // A plain result carries no files, so the page gets an empty tempFiles array, the
                // same as on cancel.
                sendTempFiles(emptyList())
            }

            override fun onFiles(uris: List<Uri>?) {
                val fileBeans = UriFileCollector.toFileBeans(activity, uris)
                sendTempFiles(fileBeans)
            }

            override fun onCancel() {
                sendTempFiles(emptyList())
            }
        })
    }

    private fun sendTempFiles(fileBeans: List<FileBean?>) {
        var param = JSONObject()
        val tempFiles = JSONArray()
        // Null entries are skipped, so the array can be shorter than the list. Each entry holds
        // size, name and path.
        for (fileBean in fileBeans) {
            if (fileBean != null) {
                val file = JSONObject()
                file.put("size", fileBean.size)
                file.put("name", fileBean.name)
                file.put("path", fileBean.path)
                tempFiles.put(file)
            }
        }
        param.put("tempFiles", tempFiles)
        response.sendData(param)
    }

    override fun handle(req: JsRequest, resp: JsResponse) {
        resp.setAsync(true)
        super.handle(req, resp)
        val param = req.params
        if (param != null) {
            // Without params, the previous maxCount is kept. A count of 3 turns on multiple
            // selection, while a missing count falls back to 1, which means single selection.
            maxCount = param.optInt("count", 1)
        }

        runTask { openFileChooserModel.showSourceDialog(false, maxCount > 1, null, null) }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        return openFileChooserModel.onActivityResult(requestCode, resultCode, data)
    }
}
