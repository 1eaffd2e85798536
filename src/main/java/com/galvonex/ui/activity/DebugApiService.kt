/*
 * Declares the Retrofit endpoints that the debug screen calls. All of them except getWatermarkCall
 * are suspend functions that return ApiResult; getWatermarkCall returns a plain Call for
 * callback-style use. The watermark path is mapped twice so the two calling styles can be compared
 * against the same server response.
 */
package com.galvonex.ui.activity

import com.galvonex.account.safe.UserDeviceEntity
import com.galvonex.domain.WaterMarkInfo
import com.galvonex.networksdk.request.Request
import com.galvonex.networksdk.retrofit.invocation.Signature
import com.galvonex.networksdk.retrofit.invocation.Timeout
import com.galvonex.room.appcenter.AppEntity
import result.ApiResult
import network.service.BaseApi as BaseApiService
import nettag.RequestTag
import org.json.JSONObject
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Tag

interface DebugApiService : BaseApiService {

    /**
     * The body is typed Any so callers can pass a plain map. CustomerObj is filled by the
     * JsonDeserializer registered when DebugRetrofitActivity builds the service.
     */
    @POST("/openaccess/openadmin/json/getWatermark")
    suspend fun getWatermark(@Body body: Any): ApiResult<DebugRetrofitActivity.CustomerObj>

    @POST("/openaccess/openadmin/json/getWatermark")
    fun getWatermarkCall(@Body body: Any): Call<ApiResult<WaterMarkInfo>>

    /**
     * The default empty map lets callers omit a body; the activity only checks whether the result
     * is Success.
     */
    @Signature
    @POST("/openaccess/newrest/canChangeBindPhone")
    @Timeout(Request.TimeMaster.SHORT)
    suspend fun canChangeBindPhone(@Body params: Map<String, String> = emptyMap()): ApiResult<Unit>

    /**
     * FormUrlEncoded with Field sends key as a form field rather than as JSON.
     */
    @POST("/gateway/appservice/search/userApp")
    @FormUrlEncoded
    suspend fun searchUserApp(@Field("key") key: String): ApiResult<List<AppEntity>>

    /**
     * 请求404的情况
     */
    @GET("/space/c/photo/load")
    suspend fun error404(@Tag tag: RequestTag = RequestTag.clean()): ApiResult<Unit>

    /**
     * The query string is fixed in the path, so this call takes no parameters.
     */
    @GET("/space/c/photo/load?id=5f449794da3199000139bf8a")
    suspend fun loadPhoto(): ApiResult<Unit>

    /**
     * The default tag is normal(); onClickTest3 calls this again with clean() to compare how the
     * request is handled.
     */
    @POST("/gateway/openorg/AccountSecurity/listUserDevices")
    suspend fun getUserDevices(@Tag tag: RequestTag = RequestTag.normal()): ApiResult<List<UserDeviceEntity>>

    @POST("/gateway/openorg/api/job/switch")
    suspend fun switchJob(): ApiResult<Boolean>

    /**
     * FieldMap sends each map entry as a form field. Headers adds a fixed header, while Header
     * sets smartSign separately on each call.
     */
    @FormUrlEncoded
    @POST("/smartatt-sign/assist/report")
    @Headers("staticHeader: retrofit")
    suspend fun reportSmartSign(@FieldMap params: Map<String, String>, @Header("smartSign") smartSign: String): ApiResult<JSONObject>
}
