/*
 * A Retrofit service with one suspend POST call that fast-creates a meeting and returns a string
 * result, plus a companion factory that builds the implementation.
 */
package com.galvonex.meeting.tencent

import result.ApiResult
import netservice.RetrofitService
import network.service.RetrofitFactory as ServiceCreator
import retrofit2.http.POST

interface TencentMeetingApi : RetrofitService {
    @POST("/gateway/livestream/api/tencentmeeting/plus/fastcreate")
    suspend fun fastCreate(): ApiResult<String>

    companion object {
        fun getApi(): TencentMeetingApi {
            return ServiceCreator.create(TencentMeetingApi::class.java)
        }
    }

}
