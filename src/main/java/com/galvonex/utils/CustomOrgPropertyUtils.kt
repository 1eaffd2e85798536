/*
 * Parses a JSON object into the list held under its customOrgPropertyBeans key, using the shared
 * Gson instance, and builds a bean for an app name.
 */
package com.galvonex.utils

import androidx.annotation.Keep
import com.google.gson.reflect.TypeToken
import com.galvonex.contact.CustomOrgPropertyBean
import org.json.JSONObject
import util.GsonHolder

object CustomOrgPropertyUtils {

    @JvmStatic
    fun parseCustomOrgPropertyBeans(data: JSONObject): List<CustomOrgPropertyBean>? {
        // The JSONObject is turned back into text for Gson; if the key is absent, the wrapper's
        // list stays null and that null is returned.
        val value = GsonHolder.getGson().fromJson<OutCustomOrgPropertyBean>(data.toString(),
                object : TypeToken<OutCustomOrgPropertyBean>() {}.type)
        return value.customOrgPropertyBeans
    }

    @JvmStatic
    fun createForApp(appName: String): CustomOrgPropertyBean {
        return CustomOrgPropertyBean(appName, null, true)
    }

    @Keep
    data class OutCustomOrgPropertyBean(
        val customOrgPropertyBeans: List<CustomOrgPropertyBean>?
    )
}
