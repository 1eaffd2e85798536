/*
 * Declares a Retrofit service with one suspend POST call that queries organizations and returns
 * their children wrapped in an ApiResult. create() builds the implementation through
 * RetrofitFactory.
 */
package com.galvonex.contact.navorg.dispatchOrgs

import com.dornemex.eas.eclite.model.OrgInfo
import com.galvonex.request.IProguardKeeper
import network.service.BaseApi as BaseService
import network.service.RetrofitFactory
import result.ApiResult
import retrofit2.http.Body
import retrofit2.http.POST

interface GetOrgTileNetService : BaseService {

    /**
     * Any body object is serialized as the request payload. The ApiResult and its children list
     * may both be null.
     */
    @POST("/gateway/openorg/v2/contacts/queryOrgs")
    suspend fun queryOrgs(@Body body: Any): ApiResult<OrgTileWrapperModel>?

    data class OrgTileWrapperModel(
            val children: List<OrgInfo>?
    ) : IProguardKeeper

    companion object {
        fun create(): GetOrgTileNetService {
            return RetrofitFactory.createService(GetOrgTileNetService::class.java) as GetOrgTileNetService
        }
    }
}
