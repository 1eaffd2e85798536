package qrcode

import android.graphics.PointF

/**
 * One code found in an image: its text and the corner points where it lies in the image.
 */
class QrCodeResult(val text: String?, val qrCodeResultPoints: Array<PointF>)
