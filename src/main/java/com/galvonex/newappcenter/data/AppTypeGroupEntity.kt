/*
 * Builds an app type group from JSON by reading its id, name and app id strings; appEntities is
 * never read from JSON and stays empty.
 */
package com.galvonex.newappcenter.data

import androidx.annotation.Keep
import org.json.JSONException
import org.json.JSONObject

@Keep
data class AppTypeGroupEntity (
    var name: String = "",
    var id: String = "",
    var appIds: ArrayList<String> = ArrayList(),
    var appEntities: ArrayList<AppSortedEntity> = ArrayList()
) {
    companion object {
        @Throws(JSONException::class)
        fun fromJson(obj: JSONObject) : AppTypeGroupEntity {
             val entity = AppTypeGroupEntity()
             entity.id = obj.optString("id")
             entity.name = obj.optString("name")
             // A missing appIds array keeps the default empty list; each element is turned into
             // its string form, so numbers become their text.
             obj.optJSONArray("appIds")?.let {
                 val list = ArrayList<String>(it.length())
                 var i = 0
                 val l = it.length()
                 while (i < l) {
                     list.add(it.get(i).toString())
                     i++
                 }
                 entity.appIds = list
             }

            return entity
        }
    }
}
