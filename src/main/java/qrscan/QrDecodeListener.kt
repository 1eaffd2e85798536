/*
 * Adds a completion notice to the per-result QR callback.
 */
package qrscan

interface QrDecodeListener : QrDecodeCallback {
    fun onCompleted()
}
