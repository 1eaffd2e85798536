/*
 * Holds text and a callbackId, with type defaulting to zero.
 */
package entity

data class ItemEntity(val text: String, val callbackId: String, val type: Int = 0) {

    companion object
}
