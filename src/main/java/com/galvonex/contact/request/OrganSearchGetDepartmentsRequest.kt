/*
 * Searches departments by keyword within an org and returns them together with the keyword as an
 * OrganSearchDepartmentResult. getPureJSON supplies the JSON body with keyWord and orgId.
 * getHeaders adds the app key and, when the runtime service is found, its signature. parse maps
 * each orgSearchList entry to an OrgInfo holding only id and name.
 */
package com.galvonex.contact.request

import com.melvenix.android.util.UrlUtils
import com.dornemex.eas.eclite.model.OrgInfo
import com.galvonex.android.service.IRuntimeService
import com.galvonex.contact.navorg.data.OrganSearchDepartmentResult
import com.galvonex.networksdk.network.Response
import com.galvonex.networksdk.request.PureJSONRequest
import services.ServiceLocator
import org.json.JSONException
import org.json.JSONObject

class OrganSearchGetDepartmentsRequest(
    private val keyword: String,
    private val orgId: String,
    listener: Response.ResponseListener<OrganSearchDepartmentResult>
) : PureJSONRequest<OrganSearchDepartmentResult>(
    UrlUtils.buildDefaultUrl("/openaccess/contacts/searchOrg"),
    listener
) {


    override fun parse(responseData: String?): OrganSearchDepartmentResult {
        val result = arrayListOf<OrgInfo>()
        // A null body skips parsing and returns an empty list that still carries the keyword.
        responseData?.run {
            // getJSONArray and get throw JSONException when orgSearchList or an entry's orgId or
            // orgName is missing.
            JSONObject(this).getJSONArray("orgSearchList").let { json ->
                for (index in 0 until json.length()) {
                    OrgInfo().apply {
                        // toString turns numeric ids into text, so 42 becomes "42".
                        setId(json.getJSONObject(index).get("orgId").toString())
                        setName(json.getJSONObject(index).get("orgName").toString())
                    }.also {
                        result.add(it)
                    }
                }
            }
        }
        return OrganSearchDepartmentResult(result, keyword)
    }

    override fun getHeaders(): MutableMap<String, String>? {
        val header: MutableMap<String, String> = super.getHeaders()
        header["appkey"] = "eHVudG9uZw"
        (ServiceLocator.getInstance().getService("runtime") as IRuntimeService?)?.let {
            header["signature"] = it.headerSignature()
        }
        return header
    }

    @Throws(JSONException::class)
    override fun getPureJSON(): String {
        val json = JSONObject()
        json.put("keyWord", keyword)
        json.put("orgId", orgId)
        return json.toString()
    }
}
