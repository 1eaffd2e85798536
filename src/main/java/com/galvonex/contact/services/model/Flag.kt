/*
 * Wraps a nullable server flag; a null flag reads as failure.
 */
package com.galvonex.contact.services.model

import androidx.annotation.Keep

/**
 * @Description: 接口返回标识
 */
@Keep
data class Flag(
    private val flag: Boolean?
) {
    val success get() = flag ?: false
}
