/*
 * Asks the docrest/config/get endpoint for the isDownload setting by sending a JSON body that
 * names that key. It adds app key and signature headers and parses the reply into a FileSafeInfo.
 */
package com.galvonex.docrest.safeconfig

import android.text.TextUtils
import app.video.config.ClientIdProvider
import util.GsonHolder
import com.melvenix.android.util.UrlUtils
import com.galvonex.networksdk.exception.ParseException
import com.galvonex.networksdk.network.Response
import com.galvonex.networksdk.request.PureJSONRequest
import org.json.JSONException
import org.json.JSONObject

class GetFileSafeConfigRequest(listener: Response.ResponseListener<FileSafeInfo>?) : PureJSONRequest<FileSafeInfo>(UrlUtils.buildDefaultUrl("docrest/config/get"), listener) {
    override fun getHeaders(): MutableMap<String, String> {
        val map = super.getHeaders()
        map["appkey"] = "eHVudG9uZw"
        map["signature"] = ClientIdProvider.getSignature()
        return map
    }

    @Throws(ParseException::class)
    override fun parse(text: String?): FileSafeInfo {
        // An empty or null body gives a FileSafeInfo with all fields null and skips parsing;
        // FileSafeUtils then stores the flag as open.
        return if (TextUtils.isEmpty(text).not())
            GsonHolder.getNoNullInstance().fromJson(text, FileSafeInfo::class.java)
        else FileSafeInfo(null, null, null)
    }

    @Throws(JSONException::class)
    override fun getPureJSON(): String {
        // The body is {"key":"isDownload"}, the same key FileSafeUtils checks for in the reply.
        return JSONObject()
            .put("key", "isDownload")
            .toString()
    }
}
