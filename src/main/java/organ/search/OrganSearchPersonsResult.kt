/*
 * Parses one page of a person search from JSON in the constructor and keeps the search key beside
 * it. Any missing required field makes construction throw.
 */
package organ.search

import com.dornemex.eas.eclite.model.PersonDetail

import org.json.JSONObject

data class OrganSearchPersonsResult(
    private val result: JSONObject,
    val searchKey: String
) {
    val hasMore: Boolean
    private val recommend: Boolean
    val persons: ArrayList<PersonDetail>

    init {
        // get throws when a key is missing, and the casts throw when a value is not a Boolean.
        hasMore = result.get("hasMore") as Boolean
        recommend = result.get("recommend") as Boolean
        val jsonArray = result.getJSONArray("list")
        persons = ArrayList<PersonDetail>()
        if (jsonArray != null) {
            for (i in 0 until jsonArray.length()) {
                val person = PersonDetail()
                // id, userId, name and photoUrl are required and turned into text, status must be
                // an Int, and oid, jobTitle and department default to empty.
                person.id = jsonArray.getJSONObject(i).get("id").toString()
                person.oid = jsonArray.getJSONObject(i).optString("oid")
                person.userId = jsonArray.getJSONObject(i).get("userId").toString()
                person.name = jsonArray.getJSONObject(i).get("name").toString()
                person.photoUrl = jsonArray.getJSONObject(i).get("photoUrl").toString()
                person.status = jsonArray.getJSONObject(i).get("status") as Int
                person.jobTitle = jsonArray.getJSONObject(i).optString("jobTitle")
                person.department = jsonArray.getJSONObject(i).optString("department")
                persons.add(person)
            }
        }
    }
}
