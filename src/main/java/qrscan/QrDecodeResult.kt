/*
 * Codes from one decode and whether a bitmap was their source; equals compares the array by
 * reference.
 */
package qrscan

import qrcode.QrCodeResult

data class QrDecodeResult(val qrCodeResults: Array<QrCodeResult>, val fromBitmap: Boolean)
