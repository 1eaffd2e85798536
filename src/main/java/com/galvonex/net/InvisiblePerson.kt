package com.galvonex.net

import androidx.annotation.Keep

/**
 * description ：不可见人员
 */
@Keep
data class InvisiblePerson(
    val openOrgSafe: Boolean,
    val invisibleList: List<String>
)
