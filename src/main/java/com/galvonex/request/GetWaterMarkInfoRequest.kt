/*
 * Fetches watermark settings for the eid taken from Me.get().open_eid, adds appkey and signature
 * headers, and uses Gson to map the reply onto WaterMarkInfo.
 */
package com.galvonex.request

import com.melvenix.android.util.UrlUtils
import com.dornemex.eas.eclite.model.Me
import com.galvonex.domain.WaterMarkInfo
import com.galvonex.networksdk.exception.ParseException
import com.galvonex.networksdk.network.Response
import com.galvonex.networksdk.request.PureJSONRequest
import org.json.JSONException
import org.json.JSONObject
import util.GsonHolder
import app.video.config.ClientIdProvider

class GetWaterMarkInfoRequest(
    listener: Response.ResponseListener<WaterMarkInfo>?,
) : PureJSONRequest<WaterMarkInfo>(
    UrlUtils.buildDefaultUrl("/openaccess/openadmin/json/getWatermark"),
    listener
) {
    override fun getHeaders(): MutableMap<String, String> {
        return super.getHeaders().apply {
            put("appkey", "eHVudG9uZw")
            put("signature", ClientIdProvider.signature())
        }
    }

    @Throws(ParseException::class)
    override fun parse(s: String?): WaterMarkInfo {
        // Gson maps the reply onto WaterMarkInfo by field name and skips JSON keys that have no
        // matching field.
        val info =
            GsonHolder.getNoNullInstance()
                .fromJson(s, WaterMarkInfo::class.java)
        return info
    }

    @Throws(JSONException::class)
    override fun getPureJSON(): String {
        // Me.get() is read when the body is built, so the eid is whatever Me holds at that moment.
        return JSONObject().put("eid",Me.get().open_eid).toString()
    }
}
