/*
 * Retrofit converter factory that parses ApiResult<T> responses with GsonResponseBodyConverter and
 * writes request bodies as JSON with GsonRequestBodyConverter, both using one shared Gson.
 */
package app.network.retrofit

import result.ApiResult
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.TypeAdapter
import com.google.gson.reflect.TypeToken
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

class GsonConverterFactory(private val gson: Gson) : Converter.Factory() {

    override fun responseBodyConverter(type: Type, annotations: Array<out Annotation>, retrofit: Retrofit): Converter<ResponseBody, *>? {
        // Returning null lets Retrofit ask the next registered factory, so this factory only
        // claims ApiResult return types.
        if (ApiResult::class.java != getRawType(type)) return null
        if (type !is ParameterizedType) throw IllegalStateException("type must be parameterized as ApiResult<*>")
        // The adapter is built for the inner type argument, e.g. ApiResult<User> yields User,
        // because the converter reads the envelope itself.
        val typeToken = TypeToken.get(getParameterUpperBound(0, type)) as TypeToken<Any>
        val adapter = gson.getAdapter(typeToken)
        return GsonResponseBodyConverter(gson, adapter, typeToken)
    }

    override fun requestBodyConverter(type: Type, parameterAnnotations: Array<out Annotation>, methodAnnotations: Array<out Annotation>, retrofit: Retrofit): GsonRequestBodyConverter<*> {
        val adapter = gson.getAdapter(TypeToken.get(type)) as TypeAdapter<Any?>
        return GsonRequestBodyConverter(gson, adapter)
    }

    companion object {
        fun create2(gson: Gson?): GsonConverterFactory {
            // Without a supplied Gson, HTML escaping is disabled, so characters such as < and =
            // are written as-is rather than as unicode escapes.
            val g = gson ?: GsonBuilder().disableHtmlEscaping().create()
            return GsonConverterFactory(g)
        }
    }

}
