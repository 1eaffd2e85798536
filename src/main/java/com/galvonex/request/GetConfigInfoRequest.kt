/*
 * Fetches the flags that decide whether organization info and organization job info are shown,
 * sends appkey and signature headers, and turns the reply into a PersonConfigInfoShowDetail.
 */
package com.galvonex.request

import androidx.annotation.Keep
import com.melvenix.android.util.UrlUtils
import com.galvonex.networksdk.network.Response
import com.galvonex.networksdk.request.Request
import org.json.JSONObject
import app.video.config.ClientIdProvider

class GetConfigInfoRequest(listener: Response.ResponseListener<GetConfigInfoRequest.PersonConfigInfoShowDetail>?) : Request<GetConfigInfoRequest.PersonConfigInfoShowDetail>(
    0,
    UrlUtils.buildDefaultUrl("/gateway/openorg/v2/network/getConfigInfo"),
    listener
) {

    override fun getHeaders(): MutableMap<String, String>? {
        return super.getHeaders().apply {
            put("appkey", "eHVudG9uZw")
            put("signature", ClientIdProvider.signature())
        }
    }

    @Keep
    data class PersonConfigInfoShowDetail(
        val showOrgInfo: Boolean,
        val showOrgJobInfo: Boolean
    )

    override fun parse(s: String?): PersonConfigInfoShowDetail {
        /**
         * Reads both flags from the nested personProperty object; optBoolean gives false for a
         * missing key, so {"personProperty":{"showOrgInfo":true}} yields (true, false).
         */
        val json = JSONObject(s).optJSONObject("personProperty")
        return PersonConfigInfoShowDetail(json.optBoolean("showOrgInfo"), json.optBoolean("showOrgJobInfo"))
    }

}
