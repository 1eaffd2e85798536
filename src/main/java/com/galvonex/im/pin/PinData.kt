/*
 * Holds one page of pinned-message models, the pinned message's index, a search keyword, the
 * update kind and a more-pages flag.
 */
package com.galvonex.im.pin

import pin.PinModel

data class PinData(
    val pinModels: List<PinModel> = mutableListOf<PinModel>(),
    val location: Int = -1, //置顶消息index 位置
    var keyWord: String? = null,
    var updateType: UpdateType = UpdateType.REFRESH,
    var hasMore: Boolean = false, // 是否还有更多
) {
    enum class UpdateType {REFRESH, ADD, FAIL}
}
