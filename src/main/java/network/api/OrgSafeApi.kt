/*
 * Retrofit interface for organisation safety checks sent as form-encoded POSTs: the organisation's
 * safety status and which target persons are visible. The visibility check exists both as a
 * Retrofit Call and as a suspend function on the same endpoint. Defaults for eid and personId read
 * Me.get() each time a method is invoked.
 */
package network.api

import com.dornemex.eas.eclite.model.Me
import com.galvonex.net.InvisiblePerson

import result.ApiResult
import network.service.BaseApi
import network.service.RetrofitFactory

import org.json.JSONObject

import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface OrgSafeApi : BaseApi {

    @FormUrlEncoded
    @POST("/gateway/openorg/api/org/orgSafe/getStatus")
    suspend fun getOrgSafeStatus(
        @Field("eid") eid: String = Me.get().open_eid,
    ): ApiResult<JSONObject>

    /**
     * Returns a Call that the caller must execute or enqueue itself.
     */
    @FormUrlEncoded
    @POST("/gateway/openorg/api/org/orgSafe/batchCheckVisible")
    fun invisiblePerson(
        @Field("targetPersonIds") targetPersonIds: String,
        @Field("personId") personId: String = Me.get().id,
        @Field("eid") eid: String = Me.get().open_eid
    ): Call<ApiResult<InvisiblePerson>>

    @FormUrlEncoded
    @POST("/gateway/openorg/api/org/orgSafe/batchCheckVisible")
    suspend fun invisiblePersonAsync(
        @Field("targetPersonIds") targetPersonIds: String,
        @Field("personId") personId: String = Me.get().id,
        @Field("eid") eid: String = Me.get().open_eid
    ): ApiResult<InvisiblePerson>

    companion object {
        fun get(): OrgSafeApi = RetrofitFactory.create(OrgSafeApi::class.java)
    }
}
