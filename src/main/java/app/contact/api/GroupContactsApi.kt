/*
 * Declares form-encoded endpoints for frequent-contact groups: listing groups and their members,
 * creating, renaming, sorting and removing groups, and adding or removing members. Every method
 * defaults personId to Me.get().id, read on each call that omits it, and both list queries default
 * to page 1 with 500 entries. The companion's get builds the service with a custom Gson, so
 * PersonDetail entries in member lists decode through a hand-written mapping instead of
 * reflection.
 */
package app.contact.api

import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializer
import com.dornemex.eas.eclite.model.Me
import com.dornemex.eas.eclite.model.PersonDetail
import com.galvonex.contact.services.FrequentContactsGroup
import com.galvonex.contact.services.model.Flag
import network.service.BaseApi
import network.service.RetrofitFactory as ApiFactory
import result.ApiResult
import util.getStringOrDefault
import org.json.JSONObject
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface GroupContactsApi : BaseApi {

    /**
     * 查询常用联系人分组
     */
    @FormUrlEncoded
    @POST("/gateway/openorg/api/frequentContacts/group/query")
    suspend fun queryGroups(
        @Field("page") page: Int = 1,
        @Field("pageSize") pageSize: Int = 500,
        @Field("personId") personId: String = Me.get().id
    ): ApiResult<List<FrequentContactsGroup>>

    /**
     * 查询分组里的联系人
     */
    @FormUrlEncoded
    @POST("/gateway/openorg/api/frequentContacts/contacts/queryInGroup")
    suspend fun queryGroupContacts(
        @Field("groupId") groupId: String,
        @Field("page") page: Int = 1,
        @Field("pageSize") pageSize: Int = 500,
        @Field("personId") personId: String = Me.get().id
    ): ApiResult<List<PersonDetail>?>

    /**
     * 创建分组
     */
    @FormUrlEncoded
    @POST("/gateway/openorg/api/frequentContacts/group/save")
    suspend fun createGroup(
        @Field("groupName") groupName: String,
        @Field("personId") personId: String = Me.get().id
    ): ApiResult<JSONObject>

    /**
     * contactsPersonIds is a single form field, so several ids must already be joined into one
     * string by the caller; removeGroupContacts takes the same form.
     */
    @FormUrlEncoded
    @POST("/gateway/openorg/api/frequentContacts/contacts/addInGroup")
    suspend fun addInGroup(
        @Field("groupId") groupId: String,
        @Field("contactsPersonIds") contactsPersonIds: String,
        @Field("personId") personId: String = Me.get().id
    ): ApiResult<Flag>

    @FormUrlEncoded
    @POST("/gateway/openorg/api/frequentContacts/group/rename")
    suspend fun renameGroup(
        @Field("groupId") groupId: String,
        @Field("newGroupName") newGroupName: String,
        @Field("personId") personId: String = Me.get().id
    ): ApiResult<Flag>

    /**
     * The whole group order travels in one string field rather than as a list.
     */
    @FormUrlEncoded
    @POST("/gateway/openorg/api/frequentContacts/group/sort")
    suspend fun sortGroups(
        @Field("sortGroupIds") sortGroupIds: String,
        @Field("personId") personId: String = Me.get().id
    ): ApiResult<Flag>

    @FormUrlEncoded
    @POST("/gateway/openorg/api/frequentContacts/contacts/remove")
    suspend fun removeGroupContacts(
        @Field("groupId") groupId: String,
        @Field("contactsPersonIds") contactsPersonIds: String,
        @Field("personId") personId: String = Me.get().id
    ): ApiResult<Flag>

    /**
     * groupIds is plural but sent as one field, so batch removal depends on the caller's joined
     * string.
     */
    @FormUrlEncoded
    @POST("/gateway/openorg/api/frequentContacts/group/remove")
    suspend fun removeGroup(
        @Field("groupIds") groupIds: String,
        @Field("personId") personId: String = Me.get().id
    ): ApiResult<Flag>

    companion object {
        // Returns a fresh service from the factory on every call; callers wanting reuse must hold
        // the instance themselves.
        fun get(): GroupContactsApi {
            // disableHtmlEscaping makes this Gson write characters such as < and & literally
            // instead of as unicode escapes.
            return ApiFactory.create(
                GroupContactsApi::class.java, GsonBuilder()
                    .disableHtmlEscaping()
                    .registerTypeAdapter(
                        PersonDetail::class.java,
                        JsonDeserializer<PersonDetail> { json, typeOfT, context ->
                            val personDetail = PersonDetail()
                            // asJsonObject throws if the element is not a JSON object, so a
                            // malformed entry fails the whole response decode.
                            json.asJsonObject.apply {
                                // The server's personId key fills PersonDetail.id; each field is
                                // read through the getStringOrDefault extension on the JsonObject.
                                personDetail.id = getStringOrDefault("personId")
                                personDetail.oid = getStringOrDefault("oid")
                                personDetail.jobTitle = getStringOrDefault("jobTitle")
                                personDetail.name = getStringOrDefault("name")
                                personDetail.photoUrl = getStringOrDefault("photoUrl")
                            }
                            // Only id, oid, jobTitle, name and photoUrl are set; every other
                            // PersonDetail field keeps its constructor value.
                            personDetail
                        }).create())
        }
    }

}
