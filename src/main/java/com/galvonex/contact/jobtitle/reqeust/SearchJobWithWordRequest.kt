/*
 * Searches job titles by keyword, optionally limited to a list of organization ids, always asking
 * for page 1 of 100 with an empty cursor. parse takes the "data" field as text and lets Gson build
 * the JobTitleEntity list from it, and any failure along the way is rethrown as ParseException.
 */
package com.galvonex.contact.jobtitle.reqeust

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.melvenix.android.util.UrlUtils
import com.galvonex.contact.jobtitle.entity.JobTitleEntity
import com.galvonex.networksdk.exception.ParseException
import com.galvonex.networksdk.network.Response
import com.galvonex.networksdk.request.PureJSONRequest
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class SearchJobWithWordRequest(
    private val word: String,
    private val orgIdList: List<String>? = null,
    listener: Response.ResponseListener<List<JobTitleEntity>>? = null
) : PureJSONRequest<List<JobTitleEntity>>(
    UrlUtils.buildDefaultUrl("/gateway/openorg/api/job/searchJobWithWord"),
    listener
) {
    @Throws(JSONException::class)
    override fun getPureJSON(): String {
        val jsonObject = JSONObject()
        jsonObject.put("word", word)
        jsonObject.put("currentCursor", "")
        jsonObject.put("pageSize", 100)
        jsonObject.put("page", 1)
        // A null or empty orgIdList leaves the key out of the body entirely, so the organization
        // filter is only sent when at least one id is given.
        orgIdList?.let {
            if (it.isNotEmpty()) {
                jsonObject.put("orgIdList", JSONArray(orgIdList))
            }
        }
        return jsonObject.toString()
    }

    @Throws(ParseException::class)
    override fun parse(result: String): List<JobTitleEntity> {
        try {
            val jsonObject = JSONObject(result)
            // optString returns a nested array as its JSON text, which Gson then parses a second
            // time.
            val data = jsonObject.optString("data")
            // The anonymous TypeToken subclass keeps the generic List<JobTitleEntity> type at
            // runtime, which a plain class literal would lose to erasure.
            val type = object : TypeToken<List<JobTitleEntity>>() {

            }.type
            val entityList: List<JobTitleEntity> = Gson().fromJson(data, type)
            return entityList
        } catch (exception: Exception) {
            throw ParseException(exception)
        }
    }

}
