package qrcode

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.ImageFormat
import android.graphics.Rect
import android.graphics.YuvImage
import java.io.ByteArrayOutputStream

/**
 * A camera frame (NV21 bytes, width x height, as the camera delivers it) as a bitmap.
 */
object QrBitmapDecoder {
    fun decode(width: Int, height: Int, bytes: ByteArray): Bitmap {
        val jpeg = ByteArrayOutputStream()
        YuvImage(bytes, ImageFormat.NV21, width, height, null).compressToJpeg(Rect(0, 0, width, height), 90, jpeg)
        val data = jpeg.toByteArray()
        return BitmapFactory.decodeByteArray(data, 0, data.size)
    }
}
