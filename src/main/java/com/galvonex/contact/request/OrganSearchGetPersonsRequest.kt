/*
 * Searches people by keyword in an org, one page at a time, and wraps the JSON reply with the
 * keyword in an OrganSearchPersonsResult. getParams builds the parameters from the constructor
 * values, the current user's open_eid and a page size that setCount can change.
 */
package com.galvonex.contact.request

import com.melvenix.android.util.UrlUtils
import com.dornemex.eas.eclite.model.Me
import com.galvonex.networksdk.network.Response
import com.galvonex.networksdk.request.Request
import organ.search.OrganSearchPersonsResult
import org.json.JSONObject

class OrganSearchGetPersonsRequest(
    private val orgId: String,
    private val keyword: String,
    private val page: Int,
    private val orgFilterType: String?,
    private val showRecommend: Boolean,
    listener: Response.ResponseListener<OrganSearchPersonsResult>
) : Request<OrganSearchPersonsResult>(
    1,
    UrlUtils.buildDefaultUrl("/gateway/openorg/v2/contacts/searchPersonsInfo"),
    listener
) {

    /**
     * Page size is sent as text and stays 50 until setCount replaces it.
     */
    private var countForSearch = "50"

    override fun parse(responseData: String?): OrganSearchPersonsResult {
        return JSONObject(responseData).let { json ->
            OrganSearchPersonsResult(json, keyword)
        }
    }

    override fun getParams(): MutableMap<String, String> {
        return mutableMapOf<String, String>().apply {
            put("word", keyword)
            put("eid", Me.get().open_eid)
            // The page number is sent as decimal text, so 2 becomes "2".
            put("page", "" + page)
            put("pageSize", countForSearch)
            put("orgId", orgId)
            put("showRecommend", showRecommend.toString())
            // orgFilterType is sent only when it is non-null.
            orgFilterType?.run {
                put("orgFilterType", this)
            }
        }
    }

    /**
     * getParams reads countForSearch each time, so the new size applies only to params built after
     * this call.
     */
    fun setCount(count: Int) {
        countForSearch = count.toString()
    }

}
