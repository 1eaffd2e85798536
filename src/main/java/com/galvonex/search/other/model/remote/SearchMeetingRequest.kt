/*
 * Posts a meeting search as a JSON body with keyword, page index and page size, and maps the reply
 * onto MeetingSearchResult by its field names. A parse failure is printed and returns null instead
 * of throwing, so callers must handle a null result.
 */
package com.galvonex.search.other.model.remote

import com.google.gson.GsonBuilder
import com.melvenix.android.util.UrlUtils
import com.galvonex.networksdk.network.Response
import com.galvonex.networksdk.request.PureJSONRequest
import org.json.JSONException
import org.json.JSONObject

internal class SearchMeetingRequest(private val keyword : String
,private val pageIndex : Int
,private val pageRows : Int
,val listener : Response.ResponseListener<MeetingSearchResult>
) : PureJSONRequest<MeetingSearchResult>(UrlUtils.buildDefaultUrl("/gateway/sapphire/c/search/official/meeting"),listener){

    @Throws(JSONException::class)
    override fun getPureJSON(): String {
        // A new JSONObject is built on each call. JSONObject.put declares JSONException, which is
        // why the method is marked @Throws.
        return JSONObject().apply {
            put("keyword", keyword)
            put("pageIndex", pageIndex)
            put("pageRows", pageRows)
        }.toString()
    }

    override fun parse(result : String?): MeetingSearchResult? {
        return try {
            GsonBuilder().create().fromJson<MeetingSearchResult>(result, MeetingSearchResult::class.java)
        } catch (e : Exception){
            e.printStackTrace()
            null
        }
    }
}
