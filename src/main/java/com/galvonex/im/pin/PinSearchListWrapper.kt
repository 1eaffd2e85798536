/*
 * Holds one page of pin search results and a flag telling whether more results exist. Each result
 * wraps a message that may be null.
 */
package com.galvonex.im.pin

import com.melvenix.android.domain.RecMessageWrapper
import com.galvonex.request.IProguardKeeper

data class PinSearchListWrapper(
    val hasMore: Boolean = false,
    val list: MutableList<SearchInfo> = mutableListOf()
) : IProguardKeeper {

    data class SearchInfo(
        val message: RecMessageWrapper?
    ) : IProguardKeeper {
    }
}
