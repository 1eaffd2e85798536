/*
 * Formats a string resource with string arguments through ResourceUtils.formatString.
 */
package util

import app.util.ResourceUtils

/**
 * 格式化字符串资源的伴生函数
 * 提供简洁的调用方式，替代 ResourceUtils.formatString
 */
fun getFormattedString(resId: Int, vararg args: String): String {
    return ResourceUtils.formatString(resId, *args)
}
