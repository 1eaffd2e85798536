/*
 * Fetches the user's devices from the listUserDevices endpoint and uses Gson to turn the JSON
 * reply into a list of UserDeviceEntity objects for the listener.
 */
package com.galvonex.account.safe

import com.google.gson.reflect.TypeToken
import com.melvenix.android.util.UrlUtils
import com.galvonex.networksdk.exception.ParseException
import com.galvonex.networksdk.network.Response
import com.galvonex.networksdk.request.PureJSONRequest
import util.GsonHolder
import org.json.JSONException
import org.json.JSONObject

class GetUserDevicesRequest(
    listener: Response.ResponseListener<List<UserDeviceEntity>>
) : PureJSONRequest<List<UserDeviceEntity>>(UrlUtils.buildDefaultUrl("/gateway/openorg/AccountSecurity/listUserDevices"), listener) {

    @Throws(JSONException::class)
    override fun getPureJSON(): String {
        // The endpoint takes no parameters, so the request body is an empty JSON object, {}.
        val json = JSONObject()
        return json.toString()
    }

    @Throws(ParseException::class)
    override fun parse(result: String): List<UserDeviceEntity> {
        // The anonymous TypeToken keeps the list's element type at runtime, which Gson needs to
        // build UserDeviceEntity items.
        return GsonHolder.getNoNullInstance()
            .fromJson(result, object : TypeToken<List<UserDeviceEntity>>() {}.type)
    }
}
