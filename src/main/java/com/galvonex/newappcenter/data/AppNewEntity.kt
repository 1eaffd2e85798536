/*
 * Pairs a list of type groups with a list of sorted app categories in one value.
 */
package com.galvonex.newappcenter.data

import androidx.annotation.Keep

@Keep
data class AppNewEntity(
        val typeGroup: List<AppTypeGroupEntity>,
        val apps: List<AppSortedEntity>
)
