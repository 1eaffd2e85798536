package qrscan

/**
 * Told when the user closes a shown scan result.
 */
interface ClickCancelListener {
    fun onCancel()
}
