/*
 * Reads a response envelope holding success, error or errorMessage, errorCode and data into an
 * ApiResult, streaming it with Gson and decoding data with the supplied adapter. Envelope fields
 * may come in any order, unknown keys are skipped, and null values leave the defaults in place.
 * Exceptions, including malformed JSON, are caught and returned as a ParseException failure, and
 * the body is closed on every path.
 */
package app.network.retrofit

import result.ApiResult
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.TypeAdapter
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonToken
import com.galvonex.networksdk.exception.ParseException
import com.galvonex.networksdk.exception.ServerException
import app.util.ResourceUtils
import okhttp3.ResponseBody
import org.json.JSONObject
import res.ErrorMessages
import retrofit2.Converter
import java.io.IOException
import java.util.Collections

class GsonResponseBodyConverter<T : Any>(private val gson: Gson, private val adapter: TypeAdapter<*>, private val typeToken: TypeToken<T>) : Converter<ResponseBody, ApiResult<T>> {

    @Throws(IOException::class)
    override fun convert(value: ResponseBody): ApiResult<T> {
        try {
            // RawBody targets skip envelope parsing and receive the whole body text, whatever its
            // shape.
            if (typeToken.rawType == RawBody::class.java) {
                @Suppress("UNCHECKED_CAST")
                return ApiResult.Success(RawBody(value.string()) as T)
            }
            var success = false
            // These defaults remain when fields are absent or null, so a body without success
            // yields a ServerException with code 0 and this message.
            var error = ResourceUtils.getString(ErrorMessages.ext_265)
            var errorCode = 0
            var data: T? = null
            val jsonReader = gson.newJsonReader(value.charStream())

            jsonReader.beginObject()
            while (jsonReader.hasNext()) {
                val name = jsonReader.nextName()
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.nextNull()
                    continue
                }
                when (name) {
                    "success" -> success = jsonReader.nextBoolean()
                    "error" -> error = jsonReader.nextString()
                    "errorCode" -> errorCode = jsonReader.nextInt()
                    "errorMessage" -> error = jsonReader.nextString()
                    "data" -> {
                        @Suppress("UNCHECKED_CAST")
                        data = (if (typeToken.rawType == JSONObject::class.java) {
                            // 把JsonObject转为String 再转为JSONObject，当前只处理JSONObject
                            JSONObject(gson.getAdapter(JsonObject::class.java).read(jsonReader).toString())
                        } else {
                            adapter.read(jsonReader)
                        }) as T
                    }
                    else -> jsonReader.skipValue()
                }
            }
            jsonReader.endObject()

            return if (success) {
                if (data != null) {
                    ApiResult.Success(data)
                } else if (typeToken.rawType == List::class.java) {
                    @Suppress("UNCHECKED_CAST")
                    ApiResult.Success(Collections.EMPTY_LIST as T)
                } else {
                    @Suppress("UNCHECKED_CAST")
                    ApiResult.Success(Unit as T)
                }
            } else {
                ApiResult.Failure(ServerException(errorCode, error))
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return ApiResult.Failure(ParseException(e))
        } finally {
            value.close()
        }
    }
}
