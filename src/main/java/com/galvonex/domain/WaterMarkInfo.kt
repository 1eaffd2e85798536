/*
 * Carries watermark settings, all of them nullable; @Keep stops code shrinking from removing or
 * renaming the class.
 */
package com.galvonex.domain

import androidx.annotation.Keep

@Keep
data class WaterMarkInfo(
    val flag: Boolean?,
    val companyNameType: Int?,
    val numberType: Int?,
    val companyShortName: String?,
    val firstWatermark: String?,
    val secondWatermark: String?,
    val transparency: Int?
)
