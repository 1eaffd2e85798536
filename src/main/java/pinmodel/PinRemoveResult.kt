package pinmodel

import pin.PinModel

/**
 * What an unpin removed: one row (its index and model), several messages by id, or nothing when
 * the request failed.
 */
data class PinRemoveResult(
    val index: Int = -1,
    val model: PinModel? = null,
    val msgIds: Set<String>? = null,
) {
    val ids: Set<String>? = msgIds
}
