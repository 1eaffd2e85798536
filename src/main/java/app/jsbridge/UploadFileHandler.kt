/*
 * Handles miniapp.uploadFile. It reads url and filePath from the params and resolves filePath
 * through LocalIdUtils, failing at once unless the url starts with "http" and the path names an
 * existing regular file. It then builds a multipart form holding the file plus any formData
 * fields, adds any header entries, and posts it with a new OkHttpClient. The page gets statusCode
 * and the body text, or the exception message on failure.
 */
package app.jsbridge

import android.app.Activity
import com.dornemex.xuntong.lightapp.runtime.sa.utils.LocalIdUtils
import jsbridge.JsRequest
import jsbridge.JsResponse
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import org.json.JSONObject
import java.io.File
import java.io.IOException

/**
 * miniapp.uploadFile: uploads a file of the device (localId or path) to the page's url as a
 * multipart form, with the page's form fields and headers; the page gets the status and body.
 */
class UploadFileHandler(activity: Activity?, vararg args: Any?) : BaseBridgeHandler(activity, *args) {

    override fun handle(req: JsRequest, resp: JsResponse) {
        super.handle(req, resp)
        val params = req.params
        val url = params?.optString("url").orEmpty()
        val file = LocalIdUtils.toPath(params?.optString("filePath"))?.let { File(it) }
        if (!url.startsWith("http") || file == null || !file.isFile) {
            resp.fail("upload task fail, url or file is missing!")
            return
        }
        // params!! cannot throw here, because null params give an empty url and return above. The
        // file's field name defaults to "file", and the part is always typed
        // application/octet-stream.
        val form = MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart(params!!.optString("name", "file"), file.name,
                RequestBody.create(MediaType.parse("application/octet-stream"), file))
        // Each formData entry becomes a plain text part; a non-string value is sent as optString's
        // text of it.
        params.optJSONObject("formData")?.let { data ->
            data.keys().forEach { form.addFormDataPart(it, data.optString(it)) }
        }
        val request = Request.Builder().url(url).post(form.build())
        params.optJSONObject("header")?.let { header ->
            header.keys().forEach { request.header(it, header.optString(it)) }
        }
        resp.isAsync = true
        OkHttpClient().newCall(request.build()).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                resp.fail(e.message)
            }

            override fun onResponse(call: Call, response: Response) {
                try {
                    // use closes the response even when reading the body throws; that IOException
                    // turns into a failure for the page.
                    response.use {
                        resp.success(JSONObject().put("statusCode", it.code()).put("data", it.body()?.string()))
                    }
                } catch (e: IOException) {
                    resp.fail(e.message)
                }
            }
        })
    }
}
