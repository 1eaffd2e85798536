package com.galvonex.scan.helper

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.PointF
import android.os.Handler
import android.os.Looper
import com.galvonex.qrcode.ProcessType
import com.galvonex.scan.ScanSuccessUtil
import com.galvonex.startup.util.AppStartupUtil
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import decoder.DecodeResult
import qrcode.QrCodeResult
import qrscan.BitmapDecodeCallback
import qrscan.QrDecodeCallback
import qrscan.QrDecodeResult
import scanregistry.ScanRegistry
import java.util.concurrent.Executors

/**
 * QR codes outside the scanner: finds the codes in an image (a bitmap or an image file) through
 * the scan chain, and acts on a found code as a scan does.
 */
class QRBizHelper {

    companion object {
        private val executor = Executors.newSingleThreadExecutor()
        private val mainHandler = Handler(Looper.getMainLooper())

        /** The helper as Java callers name it (QRBizHelper.INSTANCE). */
        @JvmField
        val INSTANCE = this

        /** With registerChain, makes sure the scan chain has the decoders the start registers. */
        @JvmStatic
        fun init(context: Context, registerChain: Boolean) {
            if (registerChain && ScanRegistry.getInstance().isEmpty) {
                AppStartupUtil.registerEventHandlers()
            }
        }

        /** Acts on the code: its text, or the given content when it has none. */
        fun handleQRCodeResult(activity: Activity, result: QrCodeResult, qrCodeContent: String?) {
            ScanSuccessUtil(activity).handleResult(result.text ?: qrCodeContent)
        }

        /**
         * Looks for codes in the bitmap, or, without one, in the image file at path. The callback
         * hears only of a find, on the main thread.
         */
        fun decode(context: Context, bitmap: Bitmap?, path: String?, callback: QrDecodeCallback) {
            val appContext = context.applicationContext ?: context
            executor.execute {
                val image = bitmap ?: path?.let { BitmapFactory.decodeFile(it) } ?: return@execute
                post(ScanRegistry.getInstance().decodeBitmap(appContext, ProcessType.QR_CODE, image), bitmap != null, callback)
            }
        }

        /** Looks for codes in a camera frame (NV21 bytes, width x height), as decode does in an image. */
        fun decodeFrame(context: Context, data: ByteArray, width: Int, height: Int, callback: QrDecodeCallback) {
            val appContext = context.applicationContext ?: context
            executor.execute {
                post(ScanRegistry.getInstance().decodeFrame(appContext, ProcessType.QR_CODE, data, width, height), false, callback)
            }
        }

        /**
         * Draws text as a width x height QR code, black on white, off the main thread; the callback
         * gets the bitmap, or the error that stopped it, on the main thread. logo is not drawn.
         */
        fun generateQrBitmap(context: Context, width: Int, height: Int, text: String, logo: Bitmap?, callback: BitmapDecodeCallback) {
            executor.execute {
                try {
                    val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, height)
                    val pixels = IntArray(width * height) { if (matrix[it % width, it / width]) -0x1000000 else -0x1 }
                    val bitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888)
                    mainHandler.post { callback.onBitmap(bitmap) }
                } catch (e: Exception) {
                    mainHandler.post { callback.onError(e) }
                }
            }
        }

        private fun post(found: Array<DecodeResult>?, fromBitmap: Boolean, callback: QrDecodeCallback) {
            if (found.isNullOrEmpty()) {
                return
            }
            val codes = found.map { code ->
                QrCodeResult(code.text, (code.points ?: emptyArray()).map { PointF(it.x, it.y) }.toTypedArray())
            }.toTypedArray()
            mainHandler.post { callback.onResult(QrDecodeResult(codes, fromBitmap)) }
        }
    }
}
