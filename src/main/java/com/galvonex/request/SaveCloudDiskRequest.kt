/*
 * Posts a JSON body with a file id and save type to the cloud disk save path resolved for the
 * given network id. It adds appkey and signature headers to the inherited ones and parses the
 * reply into FileCloudDiskResp. setParams should run before the body is built.
 */
package com.galvonex.request

import android.text.TextUtils
import app.video.config.ClientIdProvider
import util.GsonHolder
import com.melvenix.android.util.UrlUtils
import com.galvonex.networksdk.exception.ParseException
import com.galvonex.networksdk.network.Response
import com.galvonex.networksdk.request.PureJSONRequest
import com.galvonex.response.FileCloudDiskResp
import org.json.JSONException
import org.json.JSONObject

class SaveCloudDiskRequest(listener: Response.ResponseListener<FileCloudDiskResp>?, netWorkId: String?) :
    PureJSONRequest<FileCloudDiskResp>(
        UrlUtils.resolveUrl("/docrest/doc/user/saveCloudDisk", netWorkId),
        listener
    ) {
    override fun getHeaders(): MutableMap<String, String> {
        val headers = super.getHeaders()
        headers["appkey"] = "eHVudG9uZw"
        // The signature is fetched anew each time headers are requested.
        headers["signature"] = ClientIdProvider.getSignature()
        return headers
    }

    private var mFileId: String? = null
    private var mSaveType: String? = null

    fun setParams(fileId: String?, saveType: String?) {
        mFileId = fileId
        mSaveType = saveType
    }

    @Throws(ParseException::class)
    override fun parse(response: String?): FileCloudDiskResp? {
        // A null or empty response yields null instead of a Gson parse attempt.
        return if (!TextUtils.isEmpty(response)) {
            val data = GsonHolder.getGson().fromJson(response, FileCloudDiskResp::class.java)
            data
        } else {
            null
        }
    }

    @Throws(JSONException::class)
    override fun getPureJSON(): String {
        // With fileId "f1" and saveType "2" the body is {"fileId":"f1","saveType":"2"}; a null
        // value drops its key.
        return JSONObject()
            .put("fileId", mFileId)
            .put("saveType", mSaveType)
            .toString()
    }
}
