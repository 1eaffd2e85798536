/*
 * Sends a person search scoped to one job, keyed by a word and paged by page and pageSize, and
 * maps the reply's "list" array into PersonDetail objects wrapped in a JobOrgPersonsResult.
 * getPureJSON writes the four mutable properties into the body. parse reads page and pageSize
 * again to decide whether more pages exist, so they should keep the values they had when the
 * request was sent.
 */
package com.galvonex.contact.jobtitle.reqeust

import com.melvenix.android.util.UrlUtils
import com.dornemex.eas.eclite.model.PersonDetail
import com.galvonex.contact.jobtitle.entity.JobOrgPersonsResult
import com.galvonex.networksdk.exception.ParseException
import com.galvonex.networksdk.network.Response
import com.galvonex.networksdk.request.PureJSONRequest
import org.json.JSONException
import org.json.JSONObject

class SearchJobPersonWithWordRequest(
    var word: String = "",
    var jobId: String = "",
    var page: Int = 1,
    var pageSize: Int = 20,
    listener: Response.Listener<JobOrgPersonsResult>? = null
) : PureJSONRequest<JobOrgPersonsResult>(
    UrlUtils.buildDefaultUrl("/gateway/openorg/api/job/searchJobPersonWithWord"),
    listener
) {
    @Throws(JSONException::class)
    override fun getPureJSON(): String {
        val jsonObject = JSONObject()
        jsonObject.put("word", word)
        jsonObject.put("jobId", jobId)
        jsonObject.put("page", page)
        jsonObject.put("pageSize", pageSize)
        return jsonObject.toString()
    }

    @Throws(ParseException::class)
    override fun parse(result: String): JobOrgPersonsResult {
        try {
            val jsonObject = JSONObject(result)
            val personDetailList = mutableListOf<PersonDetail>()
            // A missing "list" key leaves personDetailList empty, so the result has zero persons
            // instead of a parse failure.
            jsonObject.optJSONArray("list")?.let {
                val length = it.length()
                for (i in 0 until length) {
                    // getJSONObject throws for an element that is not an object, and the catch
                    // below wraps that as ParseException, so one bad element fails the whole page.
                    val obj = it.getJSONObject(i)
                    obj?.let {
                        PersonDetail().also { personDetail ->
                            personDetail.id = obj.optString("personId")
                            personDetail.oid = obj.optString("oid")
                            personDetail.photoUrl = obj.optString("photoUrl")
                            personDetail.name = obj.optString("userName")
                            personDetail.department = obj.optString("orgName")
                            personDetailList.add(personDetail)
                        }
                    }
                }
            }
            // For example, with total 45 and pageSize 20, page 2 gives 45 > 40, so hasMore is
            // true; page 3 gives 45 > 60, so it is false; a missing total reads as 0, so it is
            // false.
            val hasMore = jsonObject.optInt("total") > page * pageSize
            // word is passed back with the result so the caller can tell which query the persons
            // answer.
            val result = JobOrgPersonsResult(
                personDetailList.toList(),
                "",
                hasMore,
                word
            )
            return result
        } catch (exception: Exception) {
            throw ParseException(exception)
        }
    }
}
