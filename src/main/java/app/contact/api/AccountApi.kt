/*
 * Declares suspend Retrofit POST endpoints for account actions: sending SMS check codes, fetching
 * a code token, checking and performing account deletion, and disabling the network. Every method
 * except checkDeleteAccount takes an untyped body, and every return type is a nullable ApiResult,
 * so callers must handle a null result as well as a null payload.
 */
package app.contact.api

import com.galvonex.contact.services.model.CodeToken
import com.galvonex.networksdk.retrofit.invocation.Signature
import network.service.BaseApi
import result.ApiResult
import org.json.JSONObject
import retrofit2.http.Body
import retrofit2.http.POST

interface AccountApi : BaseApi {

    /**
     * 发送验证码
     */
    @POST("/gateway/openid/api/user/sendSmsCheckCode")
    suspend fun sendSmsCheckCode(@Body body: Any): ApiResult<JSONObject?>?

    @POST("/gateway/openid/api/user/sendByToken")
    suspend fun sendByToken(@Body body: Any): ApiResult<Unit?>?

    @Signature
    @POST("/openaccess/newrest/getCodeToken")
    suspend fun fetchCodeToken(@Body body: Any): ApiResult<CodeToken?>?

    /**
     * 注销账号
     */
    @POST("/gateway/openorg/api/userAccount/deleteAccount")
    suspend fun deleteAccount(@Body body: Any): ApiResult<Unit?>?


    /**
     * 注销账号校验
     */
    @POST("/gateway/openorg/api/userAccount/checkEnableDeleteAccount")
    suspend fun checkDeleteAccount(): ApiResult<Unit?>?

    /**
     * 失能网络
     */
    @Signature
    @POST("/openaccess/newrest/disableNetwork")
    suspend fun disableNetwork(@Body body: Any): ApiResult<Unit?>?

}
