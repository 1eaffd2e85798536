/*
 * Declares suspend Retrofit POST calls to list a group's pins, set pins and search within a group.
 * Each call takes any body and returns an ApiResult, and create() builds the implementation
 * through ServiceCreator.
 */
package com.galvonex.im.pin

import network.service.BaseApi as ApiService
import network.service.RetrofitFactory as ServiceCreator
import result.ApiResult
import retrofit2.http.Body
import retrofit2.http.POST

interface PinApi : ApiService {

    /**
     * 获取群置顶列表
     */
    @POST("/xuntong/ecLite/convers/chg/pinList.action")
    suspend fun pinList(@Body body: Any): ApiResult<PinListWrapper>


    /**
     * Returns ApiResult<Unit>, so a reply carries only its success or failure.
     */
    @POST("/xuntong/ecLite/convers/chg/setPins.action")
    suspend fun setPins(@Body body: Any): ApiResult<Unit>


    /**
     * 搜索群聊信息
     */
    @POST("/xuntong/ecLite/convers/v2/text/searchInGroup")
    suspend fun searchInGroup(@Body body: Any): ApiResult<PinSearchListWrapper>

    companion object PinApiHolder {
        fun create(): PinApi {
            return ServiceCreator.create(PinApi::class.java)
        }
    }
}
