/*
 * Declares form-encoded endpoints that query contact status, the organization's person count
 * style, and contact remarks, and that save a remark. Several fields default to Me.get().open_eid
 * and DeviceIdManager's device id. Kotlin evaluates these defaults on each call that omits them,
 * so they reflect the current values at that moment. Both lastUpdateTime queries send a Long
 * timestamp chosen by the caller.
 */
package app.contact.api

import com.dornemex.eas.eclite.model.Me
import com.galvonex.contact.services.model.ContactRemark
import com.galvonex.contact.services.model.Flag
import com.galvonex.contact.status.domain.StatusInfo
import com.galvonex.utils.DeviceIdManager
import network.service.BaseApi
import result.ApiResult
import org.json.JSONObject
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface ContactStatusApi : BaseApi {

    /**
     * 查询人员状态
     */
    @FormUrlEncoded
    @POST("/gateway/statusNoticeService/user/status")
    suspend fun getUserStatusByIds(
        @Field("personId") contactId: String,
        @Field("eid") eid: String = Me.get().open_eid,
        @Field("deviceId") deviceId: String = DeviceIdManager.getInstance().getDeviceId()
    ): ApiResult<List<StatusInfo>>

    /**
     * 查询状态改变的人员
     */
    @FormUrlEncoded
    @POST("/gateway/statusNoticeService/user/getUserStatus")
    suspend fun getUserStatus(
        @Field("lastUpdateTime") lastUpdateTime: Long,
        @Field("type") type: String = "userStatus",
        @Field("eid") eid: String = Me.get().open_eid,
        @Field("deviceId") deviceId: String = DeviceIdManager.getInstance().getDeviceId()
    ): ApiResult<List<StatusInfo>>

    /**
     * 获取人员显示样式
     */
    @FormUrlEncoded
    @POST("/gateway/openorg/api/personCountStyle/query")
    suspend fun getOrgPersonCountStyle(
        @Field("eid") eid: String = Me.get().open_eid
    ): ApiResult<JSONObject?>

    /**
     * Unlike the status queries, this sends no eid or deviceId field. The list may be null, so
     * callers must treat null separately from an empty list.
     */
    @FormUrlEncoded
    @POST("/gateway/openorg/api/remark/getByUpdateTime")
    suspend fun getRemarksByUpdateTime(
        @Field("lastUpdateTime") lastUpdateTime: Long
    ): ApiResult<List<ContactRemark>?>

    /**
     * Sends one personId with its remark text as two form fields; the returned Flag may be null.
     */
    @FormUrlEncoded
    @POST("/gateway/openorg/api/remark/save")
    suspend fun saveRemark(
        @Field("personId") personId: String,
        @Field("remark") remark: String
    ): ApiResult<Flag?>
}
