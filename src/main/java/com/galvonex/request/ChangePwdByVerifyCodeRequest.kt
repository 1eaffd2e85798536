/*
 * Sends a password change call whose JSON body holds the account, mobile, verification code and
 * old and new passwords, with appkey and signature headers added to the base headers.
 */
package com.galvonex.request

import com.melvenix.android.util.UrlUtils
import com.galvonex.networksdk.exception.ParseException
import com.galvonex.networksdk.network.Response
import com.galvonex.networksdk.request.PureJSONRequest
import org.json.JSONException
import org.json.JSONObject
import app.video.config.ClientIdProvider

class ChangePwdByVerifyCodeRequest(
    private val account:String,
    private val mobile:String,
    private val verifyCode:String,
    private val oldPassword:String,
    private val newPassword:String,
    listener: Response.ResponseListener<Void>?
) : PureJSONRequest<Void>(UrlUtils.buildDefaultUrl("/openaccess/newrest/changePasswordWithVerifyCode"), listener) {
    /**
     * Adds to the map from super instead of replacing it, so base headers are kept; the signature
     * is fetched again each time the headers are built.
     */
    override fun getHeaders(): MutableMap<String, String> {
        return super.getHeaders().apply {
            put("appkey", "eHVudG9uZw")
            put("signature",ClientIdProvider.signature())
        }
    }

    @Throws(JSONException::class)
    override fun getPureJSON(): String {
       val json=  JSONObject()
        json.put("account",account)
        json.put("mobile",mobile)
        json.put("verifyCode",verifyCode)
        json.put("oldPassword",oldPassword)
        json.put("newPassword",newPassword)
        return json.toString()
    }

    @Throws(ParseException::class)
    override fun parse(result: String): Void? {
        // The response body is ignored and null is returned for every reply, matching the Void
        // type.
        return null
    }
}
