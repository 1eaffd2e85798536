package util

import com.google.gson.JsonObject

/**
 * 安全获取JsonObject中的字符串值
 * @param key JSON键
 * @param default 默认值
 * @return 对应的字符串值，如果不存在或解析失败则返回默认值
 */
fun JsonObject.getStringOrDefault(key: String, default: String = ""): String {
    var result = default
    if (this.has(key)) {
        // A JSON null or object makes asString throw, so such values also return the default.
        try {
            result = this.get(key).asString
        } catch (e: Exception) {
            // 解析失败时保持默认值
        }
    }
    return result
}

/**
 * 将对象转换为 JSON 字符串
 * 
 * 基于 GsonHolder 单例，统一配置：禁用 HTML 转义
 * 
 * 使用示例：
 * ```
 * val json = user.toJsonString()
 * val list = listOf("a", "b", "c").toJsonString()
 * ```
 * 
 * @return JSON 字符串
 */
fun Any.toJsonString(): String = GsonHolder.toJson(this)
