/*
 * Retrofit interface for contact lookups: person info by id, external persons by external ids, and
 * changed person ids by user ids. Each is a POST marked @Signature that takes an arbitrary body
 * and suspends until an ApiResult arrives.
 */
package network.api

import com.google.gson.GsonBuilder
import com.dornemex.eas.eclite.model.ExtPersons
import com.dornemex.eas.eclite.model.PersonInfo
import com.dornemex.eas.eclite.model.UserRelationList
import com.galvonex.networksdk.retrofit.invocation.Signature

import result.ApiResult
import network.service.BaseApi
import network.service.RetrofitFactory

import person.PersonInfoDeserializer

import retrofit2.http.Body
import retrofit2.http.POST

interface ContactApi : BaseApi {

    @Signature
    @POST("/openaccess/contacts/getPersonInfoById")
    suspend fun getPersonInfoById(@Body body: Any): ApiResult<List<PersonInfo>>

    @Signature
    @POST("/openaccess/extcontact/getextpersonsbyextids")
    suspend fun getExtPersonsByExtIds(@Body body: Any): ApiResult<ExtPersons>

    @Signature
    @POST("/openaccess/contacts/getChangePersonIdByUserIds")
    suspend fun getChangePersonIdByUserIds(
        @Body body: Any
    ): ApiResult<UserRelationList>

    companion object {
        // Each call builds a new service through RetrofitFactory with a Gson that leaves HTML
        // characters unescaped and parses PersonInfo through PersonInfoDeserializer.
        fun get(): ContactApi = RetrofitFactory.create(
            ContactApi::class.java,
            GsonBuilder()
                .disableHtmlEscaping()
                .registerTypeAdapter(
                    PersonInfo::class.java, PersonInfoDeserializer()
                ).create()
        )
    }
}
