/*
 * Models an app category with its list of apps, parsed from JSON and ordered by seq.
 */
package com.galvonex.newappcenter.data

import app.resource2.StringResourceIds
import com.galvonex.room.appcenter.AppEntity
import app.util.ResourceUtils
import java.io.Serializable
import org.json.JSONException
import org.json.JSONObject

data class AppSortedEntity(
    var apps: ArrayList<AppEntity> = arrayListOf(),
    var categoryName: String? = ResourceUtils.getString(StringResourceIds.app_sort),
    var categoryId: Long? = null,
    var seq: Int = 0,
    var size: Int = 0
) : Serializable, Comparable<AppSortedEntity> {
    companion object {
        fun fromJson(obj: JSONObject) : AppSortedEntity{
            return AppSortedEntity().apply {
                this.categoryName = obj.optString("categoryName")
                // optString and optLong give "" and 0 for absent keys, so parsing replaces the
                // resource default name and the null id.
                this.categoryId = obj.optLong("categoryId")
                this.seq = obj.optInt("seq")
                this.size = obj.optInt("size")
                apps = arrayListOf()
                try {
                    // An absent or non-array apps key throws here; the catch logs it and leaves
                    // apps empty while the other fields stay set.
                    val jsonArray = obj.getJSONArray("apps")
                    for ( i in 0 until jsonArray.length()) {
                        apps.add(AppEntity.fromJson(jsonArray.optJSONObject(i)))
                    }
                }catch (e: JSONException){
                    e.printStackTrace()
                }

            }
        }

    }

    /**
     * Sorting uses seq alone, so two entries with equal seq compare as 0 whatever their other
     * fields hold.
     */
    override fun compareTo(other: AppSortedEntity): Int {
        return seq.compareTo(other.seq)
    }
}
