/*
 * Gets the list of app categories the user can configure. The headers carry the appkey and an
 * optional signature, the body carries personId and eid from Me, and the top-level array in the
 * reply becomes a list of AppSortedEntity. That is the same type that
 * SaveUserOrderRequest.setOrderData accepts.
 */
package com.galvonex.newappcenter.request

import com.melvenix.android.util.UrlUtils
import com.dornemex.eas.eclite.model.Me
import com.galvonex.android.service.IRuntimeService
import com.galvonex.networksdk.exception.ParseException
import com.galvonex.networksdk.network.Response
import com.galvonex.networksdk.request.PureJSONRequest
import com.galvonex.newappcenter.data.AppSortedEntity
import services.ServiceLocator
import org.json.JSONArray
import org.json.JSONObject

/**
 * 获取用户可设置的应用列表
 */
class UserSettingAppsRequest(listener: Response.ResponseListener<List<AppSortedEntity>>?)
    : PureJSONRequest<List<AppSortedEntity>>(UrlUtils.buildDefaultUrl("/gateway/appservice/userapp/userSettingAppList"), listener) {

    /**
     * Unlike NewUserAllAppsRequest, no identity headers are added here, because the ids are sent
     * in the body instead. The signature header is left out when the runtime service lookup
     * returns null.
     */
    override fun getHeaders(): MutableMap<String, String> {
        return super.getHeaders().apply {
            put("appkey", "eHVudG9uZw")
            ServiceLocator.getInstance().getService<IRuntimeService>("runtime")?.let {
                put("signature", it.headerSignature())
            }
        }
    }

    /**
     * Me.get() is read each time the body is built, so the ids reflect the user at send time.
     */
    override fun getPureJSON(): String {
        return JSONObject().apply {
            put("personId", Me.get().id)
            put("eid", Me.get().open_eid)
        }.toString()
    }

    /**
     * Each array element becomes one category entry, in server order. An empty array gives an
     * empty list, and any parse failure becomes a ParseException.
     */
    override fun parse(dataJsonStr: String): List<AppSortedEntity> {
        try {
            val jsonArray = JSONArray(dataJsonStr)
            val categoryList = mutableListOf<AppSortedEntity>()
            for (i in 0 until jsonArray.length()) {
                val jsonObject = jsonArray.getJSONObject(i)
                categoryList.add(AppSortedEntity.fromJson(jsonObject))
            }
            return categoryList
        } catch (e: Exception) {
            throw ParseException(e)
        }
    }

}
