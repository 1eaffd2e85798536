/*
 * Holds one named customer field and formats it as a label for display.
 */
package com.galvonex.search.entity

import android.text.TextUtils
import androidx.annotation.Keep

/**
 * 描述：客户字段属性
 *
 */
@Keep
data class CustomerAttr(
    val name: String, //字段名称
    val value: String //字段值
) {
    /**
     * An empty value is shown as "--", so name "Phone" with value "" gives "Phone：--", using the
     * full-width colon.
     */
    val attr: String
        get() {
            val v = if (TextUtils.isEmpty(value)) {
                "--"
            } else {
                value
            }
            return "$name：$v"
        }
}
