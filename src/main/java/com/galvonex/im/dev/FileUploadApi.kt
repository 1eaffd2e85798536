/*
 * Uploads one file to the document service as a multipart form. uploadFile wraps the file's bytes
 * as an octet-stream part and adds bizkey plus the network and user ids from UserPrefs. It then
 * hands the parts to the Retrofit suspend endpoint uploadParts, which runs with the long timeout
 * and answers with an ApiResult listing UploadFileResp entries. The caller must be inside a
 * coroutine.
 */
package com.galvonex.im.dev

import com.melvenix.android.data.prefs.UserPrefs
import com.galvonex.networksdk.request.Request
import com.galvonex.networksdk.retrofit.invocation.Timeout
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import result.ApiResult
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import network.service.BaseApi as ApiService
import network.service.RetrofitFactory as ServiceCreator
import java.io.File

interface FileUploadApi: ApiService {
    @Multipart
    @POST("/docrest/doc/file/uploadfile")
    @Timeout(Request.TimeMaster.LONG)
    suspend fun uploadParts(@Part image: List<MultipartBody.Part>): ApiResult<List<UploadFileResp>>

    companion object FileUploadHelper{
        suspend fun uploadFile(file: File, bizkey: String): ApiResult<List<UploadFileResp>> {
            val requestBody = RequestBody.create(MediaType.parse("application/octet-stream"), file)
            val multipartBody = MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("bizkey", bizkey)
                .addFormDataPart("networkId", UserPrefs.getNetworkId())
                .addFormDataPart("userId", UserPrefs.getWbUserId())
                .addFormDataPart("file", file.name, requestBody)
                .build()
            // parts() unpacks the built form into the list that the @Part parameter expects.
            return getUploadApi().uploadParts(multipartBody.parts())
        }

        fun getUploadApi(): FileUploadApi {
            // A service instance is requested from RetrofitFactory on every call rather than kept
            // here.
            return ServiceCreator.create(FileUploadApi::class.java)
        }
    }
}
