/*
 * Saves the user's custom app order, split into visible and hidden appIds. setOrderData must be
 * called before the request is sent. Otherwise getPureJSON sends two empty arrays.
 */
package com.galvonex.newappcenter.request

import com.melvenix.android.util.UrlUtils
import com.galvonex.android.service.IRuntimeService
import com.galvonex.networksdk.network.Response
import com.galvonex.networksdk.request.PureJSONRequest
import com.galvonex.newappcenter.data.AppSortedEntity
import log.Logger
import services.ServiceLocator
import org.json.JSONArray
import org.json.JSONObject

/**
 * 保存用户自定义排序
 */
class SaveUserOrderRequest(listener: Response.ResponseListener<Void?>)
    : PureJSONRequest<Void?>(UrlUtils.buildDefaultUrl("/gateway/appservice/order/savePersonalOrder"), listener) {

    /**
     * These arrays are replaced on each setOrderData call and are read only by getPureJSON.
     */
    private var apps = JSONArray()
    private var hideApps = JSONArray()

    override fun getHeaders(): MutableMap<String, String> {
        return super.getHeaders().apply {
            put("appkey", "eHVudG9uZw")
            ServiceLocator.getInstance().getService<IRuntimeService>("runtime")?.let {
                put("signature", it.headerSignature())
            }
        }
    }

    override fun getPureJSON(): String {
        return JSONObject().apply {
            put("apps", apps)
            put("hideApps", hideApps)
        }.toString()
    }

    /**
     * Flattens categories in list order, then apps in order. Example: category one holds A and
     * hidden B, category two holds C, giving apps [A,C] and hideApps [B]. An appId listed in two
     * categories is added twice.
     */
    fun setOrderData(appCategoryList: List<AppSortedEntity>) {
        // Resetting both arrays here keeps a second call from adding to the first call's ids.
        apps = JSONArray()
        hideApps = JSONArray()
        appCategoryList.forEach { category ->
            category.apps.forEach {
                if (it.hidden) {
                    hideApps.put(it.appId)
                } else {
                    apps.put(it.appId)
                }
            }
        }
        Logger.info("SaveUserOrderRequest", "hideApps size=${hideApps.length()}; apps size=${apps.length()}")
    }

    override fun parse(result: String): Void? = null
}
