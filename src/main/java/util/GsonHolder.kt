package util

import com.google.gson.Gson
import com.google.gson.GsonBuilder

/**
 * Gson 单例，统一配置：
 * - 禁用 HTML 转义
 */
object GsonHolder {

    /**
     * Characters such as < > & are written as-is, not as Unicode escapes.
     */
    private val gson: Gson = GsonBuilder()
        .disableHtmlEscaping()
        .create()

    /** Gson with its defaults: HTML characters escaped, null fields left out. */
    private val plainGson = Gson()

    @JvmStatic
    fun getGson(): Gson = gson

    @JvmStatic
    fun gson(): Gson = gson

    @JvmStatic
    fun get(): Gson = gson

    @JvmStatic
    fun getInstance(): Gson = gson

    @JvmStatic
    fun getAlternateGson(): Gson = plainGson

    @JvmStatic
    fun getNoNullInstance(): Gson = plainGson

    fun toJson(obj: Any): String = gson.toJson(obj)
}
