/*
 * Declares the Retrofit suspend endpoints for portal cards, the home app list, the portal list,
 * portal details, the order mode, personal config and the soul call. Its companion builds the
 * service proxy and the shared headers. Callers get the proxy from getApi and pass
 * getCommonHeaders output as the @HeaderMap of the form-encoded calls. Each call returns an
 * ApiResult holding either a raw body or a typed model. The version header is read from
 * PortalEngineHelper's stored prefs, so the version that was last saved is the one sent.
 */
package com.galvonex.portal.engine

import android.text.TextUtils
import network.service.RetrofitFactory as ApiFactory
import network.service.BaseApi
import app.network.retrofit.RawBody
import com.melvenix.android.data.prefs.UserPrefs
import com.dornemex.eas.eclite.model.Me
import com.galvonex.domain.HeadCaseBean
import com.galvonex.portal.request.HomeAppListModel
import result.ApiResult
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Header
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import util.nullIfBlank

interface PortalApi : BaseApi {
    companion object {


        /**
         * The factory result is cast to PortalApi, so a factory returning any other type fails
         * here with ClassCastException.
         */
        fun getApi(): PortalApi {
            return ApiFactory.create(PortalApi::class.java) as PortalApi
        }

        /**
         * 公共头
         */
        fun getCommonHeaders(
            needErpIdHeader: Boolean = false
        ): Map<String, String> {
            // The version header is always present and falls back to "3.01" when nothing is saved.
            // The ERP id header is added only when it is requested and Me's erpId is non-empty.
            // For example, needErpIdHeader=true with an empty erpId yields a single entry.
            return mutableMapOf<String, String>().apply {
                put("Cloudoffice-Version", PortalEngineHelper.getOfficeVersion())
                if (needErpIdHeader && !TextUtils.isEmpty(Me.get().erpId)) {
                    put("Cloudoffice-ErpID", Me.get().erpId)
                }
            }
        }
    }

    @FormUrlEncoded
    @POST("/cloudwork/cardinfo/getAppPortalCardsByOpenId")
    suspend fun fetchAppPortalCards(
        @FieldMap params: Map<String, String>, @HeaderMap headers: Map<String, String>
    ): ApiResult<RawBody>

    /**
     * 查询所有的轻应用列表信息
     */
    @POST("/appservice/threeTerminal/comApp/user/clientHomeAppList")
    suspend fun fetchHomeAppList(): ApiResult<HomeAppListModel>

    /** 查询门户列表信息 */
    @FormUrlEncoded
    @POST("/cloudportal/portalTokenRest/listPortal")
    suspend fun fetchPortalList(
        @FieldMap params: Map<String, String>, @HeaderMap headers: Map<String, String>
    ): ApiResult<RawBody>

    /** 查询 portal 详情 */
    @FormUrlEncoded
    @POST("/cloudportal/portalTokenRest/getPortalInfo")
    suspend fun fetchPortalInfo(
        @FieldMap params: Map<String, String>, @HeaderMap headers: Map<String, String>
    ): ApiResult<RawBody>

    /** 通过 eid 获取云和协同模式配置信息 */
    @FormUrlEncoded
    @POST("/cloudportal/portalOrderRest/getPortalOrderInfoByEid")
    suspend fun fetchPortalOrderInfo(
        @FieldMap params: Map<String, String>, @HeaderMap headers: Map<String, String>
    ): ApiResult<RawBody>

    /**
     * 	获取个人常用配置
     */
    @FormUrlEncoded
    @POST("/gateway/appservice/threeTerminal/comApp/user/getPersonCommonConfig")
    suspend fun fetchPersonCommonConfig(
        @FieldMap params: Map<String, String>, @HeaderMap headers: Map<String, String>
    ): ApiResult<RawBody>

    /**
     * The params default is evaluated on every call, so it reflects the current space mode and Me
     * values. networkSubType is sent only in personal space and becomes "SPACE" when nullIfBlank
     * turns subType into null. erpId and erpRoleId are left out when they are null or turned into
     * null. platformType defaults to 2, and the userId header defaults to Me's userId.
     */
    @FormUrlEncoded
    @POST("/cloudportal/soulSoother/getSoul")
    suspend fun fetchSoul(
        @Field("portalId")
        portalId: String?,
        @FieldMap
        params: Map<String, String> = mutableMapOf<String, String>().apply {
            if (UserPrefs.isPersonalSpace()) {
                put("networkSubType", Me.get().subType?.nullIfBlank() ?: "SPACE")
            }
            Me.get().erpId?.nullIfBlank()?.let {
                put("erpId", it)
            }
            Me.get().erpRoleId?.nullIfBlank()?.let {
                put("erpRoleId", it)
            }
        },
        @Field("platformType")
        platformType: Int = 2,
        @Header("X-Requested-userId")
        userId: String? = Me.get().userId,
    ): ApiResult<HeadCaseBean>
}
