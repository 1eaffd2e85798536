/*
 * Delivers either a decoded bitmap or the exception that stopped decoding.
 */
package qrscan

import android.graphics.Bitmap

interface BitmapDecodeCallback {
    fun onError(exception: Exception)
    fun onBitmap(bitmap: Bitmap)
}
