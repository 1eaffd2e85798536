/*
 * Declares suspend Retrofit POST endpoints that add, update and delete a group classification,
 * each taking an untyped request body and returning an ApiResult.
 */
package com.galvonex.im.group.filter

import com.galvonex.domain.GroupClassifyEntity
import network.service.BaseApi
import network.service.RetrofitFactory
import result.ApiResult
import retrofit2.http.Body
import retrofit2.http.POST

interface GroupClassifyApi : BaseApi {
    @POST("openapi/client/v1/groupassist/classify/updateClassify")
    suspend fun updateClassify(@Body request: Any): ApiResult<GroupClassifyEntity>

    @POST("openapi/client/v1/groupassist/classify/deleteClassify")
    suspend fun deleteClassify(@Body request: Any): ApiResult<Unit>

    @POST("openapi/client/v1/groupassist/classify/addClassify")
    suspend fun addClassify(@Body request: Any): ApiResult<GroupClassifyEntity>

    companion object Factory {
        // Builds the implementation through RetrofitFactory, so callers obtain it with
        // GroupClassifyApi.create().
        fun create(): GroupClassifyApi =
            RetrofitFactory.createService(GroupClassifyApi::class.java)
    }
}
