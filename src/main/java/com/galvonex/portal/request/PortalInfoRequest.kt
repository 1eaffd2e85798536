/*
 * Builds a portal info request for one portal id and parses the JSON reply into PortalInfoModel
 * through the no-null Gson instance. Platform and type are sent only when both are set.
 */
package com.galvonex.portal.request

import util.StringUtils2

import android.text.TextUtils

import util.GsonHolder

import com.galvonex.networksdk.network.Response
import com.galvonex.networksdk.request.Request

class PortalInfoRequest(
        private val portalId: String,
        listener: Response.ResponseListener<PortalInfoModel>
) : Request<PortalInfoModel>(1, StringUtils2.toDefaultUrl("/cloudportal/portalTokenRest/getPortalInfo"), listener) {

    /**
     * Kotlin runs the field initializers inside the primary constructor first, so the values set
     * here replace the empty defaults.
     */
    constructor(portalId: String, listener: Response.ResponseListener<PortalInfoModel>, platform: String?, type: String?) : this(
            portalId, listener) {
        this.platform = platform
        this.type = type
    }

    private var platform: String? = ""
    private var type: String? = ""

    override fun parse(response: String?): PortalInfoModel {
        return GsonHolder.getNoNullInstance().fromJson(response, PortalInfoModel::class.java)
    }

    override fun getParams(): Map<String, String> {
        // Both values must be non-empty, or only id is sent. TextUtils.isEmpty is true for null,
        // so the !! calls cannot throw here.
        return if (!TextUtils.isEmpty(platform) && !TextUtils.isEmpty(type)){
            mapOf("id" to portalId,
                    "type" to type!!,
                    "platform" to platform!!
            )
        }else{
            mapOf("id" to portalId)
        }
    }
}
