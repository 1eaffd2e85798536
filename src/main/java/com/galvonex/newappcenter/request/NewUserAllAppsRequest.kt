/*
 * Loads the current user's full app center data in one call. The body is an empty object, so the
 * user's identity travels in the headers built by getHeaders. parse splits the reply into optional
 * category groups and a required flat list of sorted app entries, and wraps both in one
 * AppNewEntity.
 */
package com.galvonex.newappcenter.request

import com.melvenix.android.util.UrlUtils
import com.dornemex.eas.eclite.model.Me
import com.galvonex.android.service.IRuntimeService
import com.galvonex.networksdk.exception.ParseException
import com.galvonex.networksdk.network.Response
import com.galvonex.networksdk.request.PureJSONRequest
import com.galvonex.newappcenter.data.AppNewEntity
import com.galvonex.newappcenter.data.AppSortedEntity
import com.galvonex.newappcenter.data.AppTypeGroupEntity
import services.ServiceLocator
import org.json.JSONObject

/**
 * 新版轻应用中心接口请求
 */
class NewUserAllAppsRequest(listener: Response.ResponseListener<AppNewEntity>?)
    : PureJSONRequest<AppNewEntity>(UrlUtils.buildDefaultUrl("/gateway/appservice/userapp/group/userAllApps"), listener) {

    /**
     * Adds the fixed appkey, then the caller's person id and open eid from Me, on top of the base
     * headers.
     */
    override fun getHeaders(): MutableMap<String, String> {
        return super.getHeaders().apply {
            put("appkey", "eHVudG9uZw")
            // If the runtime service lookup returns null, the signature header is left out and the
            // request is sent without it.
            ServiceLocator.getInstance().getService<IRuntimeService>("runtime")?.let {
                put("signature", it.headerSignature())
            }
            put("X-Requested-personId", Me.get().id)
            put("X-Requested-eid", Me.get().open_eid)
        }
    }

    /**
     * Always sends the literal text {}.
     */
    override fun getPureJSON(): String {
        return JSONObject().toString()
    }


    override fun parse(dataJsonStr: String): AppNewEntity {
        try {
            val jsonObj = JSONObject(dataJsonStr)
            //分类信息
            val typeGroupList = mutableListOf<AppTypeGroupEntity>()
            // "typeGroup" is optional, so a reply without it yields an empty group list rather
            // than an error.
            if (jsonObj.has("typeGroup")) {
                val typeGroup = jsonObj.getJSONArray("typeGroup")
                for (i in 0 until typeGroup.length()) {
                    val jsObject = typeGroup.getJSONObject(i)
                    typeGroupList.add(AppTypeGroupEntity.fromJson(jsObject))
                }
            }

            //全局应用信息
            val appsJsonArr = jsonObj.getJSONArray("apps")
            val apps = mutableListOf<AppSortedEntity>()
            for (i in 0 until appsJsonArr.length()) {
                val jsObject = appsJsonArr.getJSONObject(i)
                apps.add(AppSortedEntity.fromJson(jsObject))
            }

            // Example: {"apps":[{..},{..}]} gives zero groups and two entries. If the "apps" key
            // is missing, getJSONArray throws, and that error reaches the caller as a
            // ParseException.
            return AppNewEntity(typeGroupList, apps)
        } catch (e: Exception) {
            throw ParseException(e)
        }
    }


}
