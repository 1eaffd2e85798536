/*
 * Posts one device id to the loginOutUserDevice gateway endpoint as a JSON body and ignores the
 * reply, so the listener learns only whether the call succeeded.
 */
package com.galvonex.account.safe

import com.melvenix.android.util.UrlUtils
import com.galvonex.networksdk.exception.ParseException
import com.galvonex.networksdk.network.Response
import com.galvonex.networksdk.request.PureJSONRequest
import org.json.JSONException
import org.json.JSONObject

class LogoutUserDeviceRequest(
    private val deviceId: String,
    listener: Response.ResponseListener<Void?>
) : PureJSONRequest<Void?>(UrlUtils.buildDefaultUrl("/gateway/openorg/AccountSecurity/loginOutUserDevice"), listener) {

    @Throws(JSONException::class)
    override fun getPureJSON(): String {
        // Builds a single-field object keyed "deviceId"; the id is sent exactly as given.
        val json = JSONObject().apply {
            put("deviceId", deviceId)
        }
        return json.toString()
    }

    @Throws(ParseException::class)
    override fun parse(result: String): Void? {
        // The response body is never read, so onSuccess always receives null.
        return null
    }
}
