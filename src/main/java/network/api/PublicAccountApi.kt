/*
 * Retrofit interface that posts an arbitrary body to fetch public account info, returned unparsed
 * as RawBody inside ApiResult.
 */
package network.api

import app.network.retrofit.RawBody

import result.ApiResult
import network.service.BaseApi
import network.service.RetrofitFactory

import retrofit2.http.Body
import retrofit2.http.POST

interface PublicAccountApi : BaseApi {

    @POST("xuntong/ecLite/convers/pubacct/publicAccountsInfo.action")
    suspend fun getPublicAccountsInfo(@Body body: Any): ApiResult<RawBody>

    companion object {
        fun get(): PublicAccountApi = RetrofitFactory.create(PublicAccountApi::class.java)
        // instance is a getter, so each read creates a new service through get().
        val instance: PublicAccountApi get() = get()
    }
}
