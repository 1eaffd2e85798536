/*
 * String and span helpers that can treat null, blank and the text null alike, clamp span ranges
 * and read one key from a JSON string. StringUtils2 at the end forwards to each of them for static
 * callers.
 */
package util

import android.net.Uri
import android.text.Spannable
import com.melvenix.android.util.UrlUtils
import com.dornemex.eas.eclite.model.Me
import config.AppConstants
import log.Logger
import org.json.JSONObject

fun isCurrentUser(userId: String?): Boolean {
    // Null or empty ids return false without consulting Me.
    return if (userId.isNullOrEmpty()) {
        false
    } else {
        Me.get().isCurrentMe(userId)
    }
}

/**
 * 安全的设置 span
 */
fun safeSetSpan(ss: Spannable?, span: Any?, start: Int, end: Int, flags: Int) {
    if (ss == null) {
        Logger.log("galvonex", "safeSetSpan, ss is null, return")
        return
    }
    if (span == null) {
        Logger.log("galvonex", "safeSetSpan, span is null, return")
        return
    }
    // Checked before clamping, so the clamped start never ends up past the clamped end.
    if (end < start) {
        Logger.log("galvonex", "safeSetSpan, end < start, return")
        return
    }

    var start1 = start
    var end1 = end
    // Both ends are clamped into 0..length: with length 5, start 3 and end 9 become 3 and 5, and a
    // start of -2 becomes 0.
    val len = ss.length
    if (start1 > len) {
        Logger.log("galvonex", "safeSetSpan, start > len, let start = len")
        start1 = len
    }
    if (end1 > len) {
        Logger.log("galvonex", "safeSetSpan, end > len, let end = len")
        end1 = len
    }
    if (start1 < 0) {
        Logger.log("galvonex", "safeSetSpan, start < 0, let start = 0")
        start1 = 0
    }
    if (end1 < 0) {
        Logger.log("galvonex", "safeSetSpan, end < 0, let end = 0")
        end1 = 0
    }
    try {
        ss.setSpan(span, start1, end1, flags)
    } catch (e: Exception) {
        Logger.log("galvonex", "safeSetSpan, exception: ${e.message}")
    }
}

/**
 * 移除扩展名
 * 只移除 "." 后4个字符的扩展名，如 ".jpg"、".png"
 */
fun String.removeExtension(): String {
    val index = this.indexOf(".")
    // Only the first dot counts, and it must leave exactly three characters after it: a.jpg
    // becomes a, but a.b.png and .png stay as they are.
    return if (index > 0 && index == this.length - 4) {
        this.substring(0, index)
    } else {
        this
    }
}

/**
 * 解码 URL
 */
fun String.decodeUrl(): String {
    return Uri.decode(this)
}

/**
 * 构建默认 URL
 */
fun String.toDefaultUrl(): String {
    return UrlUtils.buildDefaultUrl(this)
}

/**
 * String 扩展函数 - 空值处理
 */
fun String?.nullToEmpty(): String {
    // Only these exact three spellings count; blank strings are kept, unlike in isBlankOrNull.
    return if (this == null || this == "null" || this == "Null" || this == "NULL") {
        ""
    } else {
        this
    }
}

/**
 * 将空字符串或空格字符串或 "Null" 字符串 、"NULL" 字符串转换为 null
 */
fun String?.nullIfBlank(): String? {
    return if (this.isBlankOrNull()) null else this
}

/**
 * 判断字符串是否为 null 或空字符串，"null" 字符串，"Null" 字符串，"NULL" 字符串
 */
fun String?.isBlankOrNull(): Boolean {
    return this.isNullOrBlank() || this == "null" || this == "Null" || this == "NULL"
}

/**
 * String 扩展函数 - 按 JSON 解析后安全获取字符串
 */
fun String?.optJsonString(key: String): String? {
    val str = this ?: ""
    return try {
        // A null receiver becomes an empty string, which fails to parse and yields null; a key
        // missing from valid JSON gives an empty string from optString.
        JSONObject(str).optString(key)
    } catch (e: Exception) {
        null
    }
}

/**
 * 移除 OUTER_ENDING 后缀
 */
fun String?.removeOuterEnding(): String? {
    return if (this == null) {
        this
    } else {
        // Removes the suffix at most once.
        this.removeSuffix(AppConstants.OUTER_ENDING)
    }
}

/** The helpers above as its callers name them: StringUtils2.nullIfBlank(s) and so on. */
object StringUtils2 {
    @JvmStatic fun isCurrentUser(userId: String?): Boolean = util.isCurrentUser(userId)
    @JvmStatic fun safeSetSpan(ss: Spannable?, span: Any?, start: Int, end: Int, flags: Int) = util.safeSetSpan(ss, span, start, end, flags)
    @JvmStatic fun removeExtension(s: String): String = s.removeExtension()
    @JvmStatic fun toDefaultUrl(s: String): String = s.toDefaultUrl()
    @JvmStatic fun nullToEmpty(s: String?): String = s.nullToEmpty()
    @JvmStatic fun nullIfBlank(s: String?): String? = s.nullIfBlank()
    @JvmStatic fun optJsonString(s: String?, key: String): String? = s.optJsonString(key)
    @JvmStatic fun removeOuterEnding(s: String): String = s.removeOuterEnding() ?: s
}
