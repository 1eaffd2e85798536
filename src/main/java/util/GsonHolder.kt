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
    val gson: Gson = GsonBuilder()
        .disableHtmlEscaping()
        .create()

    fun toJson(obj: Any): String = gson.toJson(obj)
}
