/*
 * Declares a Retrofit service for the app-center gateway. getApi obtains an implementation from
 * the aliased factory, and each suspend method returns its payload wrapped in ApiResult. Some
 * header and field values have defaults that Kotlin evaluates on every call where the caller
 * leaves them out.
 */
package com.galvonex.newappcenter.request

import com.dornemex.eas.eclite.model.Me
import com.galvonex.android.service.IRuntimeService
import com.galvonex.newappcenter.data.AppPermissionEntity
import com.galvonex.newappcenter.data.UpdateAppAuthData
import network.service.RetrofitFactory as ApiFactory
import network.service.BaseApi
import result.ApiResult
import services.ServiceLocator
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

interface AppCenterApi: BaseApi {

    companion object ApiHolder {
        fun getApi(): AppCenterApi = ApiFactory.create(AppCenterApi::class.java)

    }

    @FormUrlEncoded
    @POST("gateway/appservice/app/purchasedApp")
    suspend fun listPurchasedApps(
        @Field("appIds") appId: String
    ): ApiResult<List<String>>

    @POST("gateway/appservice/manage/updateAppAuth")
    suspend fun updateAppAuth(
        @Body data: UpdateAppAuthData
    ): ApiResult<Unit>

    @GET("gateway/appservice/manage/noAuthConfig/findByAppId")
    suspend fun findNoAuthConfig(
        @Query("appId") appId: String
    ): ApiResult<AppPermissionEntity>

    /**
     * When a Kotlin caller omits eid, it is read from Me.get() at the time of each call.
     */
    @FormUrlEncoded
    @POST("gateway/appservice/manage/getOpenAppAuth")
    suspend fun appAuth(
        @Field("appId") appId: String,
        @Field("eid") eid: String = Me.get().open_eid
    ): ApiResult<AppPermissionEntity>

    /**
     * The leading slash makes Retrofit resolve this path from the host root instead of appending
     * it to the base URL's path. The signature default is fetched from the runtime service on each
     * call. appkey defaults to a fixed constant.
     */
    @POST("/openaccess/lightapp/openApp")
    suspend fun openApp(
        @Body body: Any,
        @Header("appkey") appkey: String = "eHVudG9uZw",
        @Header("signature") signature: String  =
            (ServiceLocator.getInstance().getService("runtime") as IRuntimeService).headerSignature()
    ): ApiResult<Unit>

}
