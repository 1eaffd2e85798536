/*
 * Declares Retrofit endpoints for group apps as suspend calls, each wrapped in ApiResult. They
 * query shortcut apps, fetch personal market apps and default top group apps, and save a group app
 * list.
 */
package com.galvonex.im.group.app

import com.galvonex.request.IProguardKeeper
import com.galvonex.room.chatapp.ChatAppBean
import network.service.BaseApi
import network.service.RetrofitFactory as ServiceCreator
import result.ApiResult
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

interface GAppNetService : BaseApi {

    companion object {
        /**
         * Builds the implementation through the RetrofitFactory imported as ServiceCreator.
         */
        fun create(): GAppNetService = ServiceCreator.create(GAppNetService::class.java)
    }

    @POST("/gateway/appservice/messageFastAppRest/queryMsgFastAppByPerson")
    suspend fun queryMsgFastApps(): ApiResult<ShortcutAppModel>

    @GET("/gateway/appservice/groupAppRest/user/getPersonalMarketAppList")
    suspend fun fetchPersonalMarketApps(): ApiResult<out List<ChatAppBean>>

    @GET("/gateway/appservice/groupAppRest/user/getDefaultTopGroupApp")
    suspend fun fetchDefaultTopGroupApps(): ApiResult<out List<ChatAppBean>>

    @POST("/gateway/appservice/groupAppRest/user/saveGroupAppList")
    suspend fun saveGroupAppList(
        @Body data: Any
    ): ApiResult<Unit>

    /**
     * appList is nullable, so callers must handle a response without a list.
     */
    data class ShortcutAppModel(val appList: List<ChatAppBean>?) : IProguardKeeper
}
