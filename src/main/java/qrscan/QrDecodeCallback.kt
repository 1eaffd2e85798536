/*
 * Receives one QR decode result holding the codes found.
 */
package qrscan

interface QrDecodeCallback {
    fun onResult(result: QrDecodeResult)
}
