/*
 * Holds one status tip: whether it shows, its text, date and code.
 */
package com.galvonex.utils.helper

import androidx.annotation.Keep

@Keep
data class StatusTips(
    // 是否有提示
    val isTips: Boolean,
    val tips: String?,
    val date: String?,
    val code: String?
)
