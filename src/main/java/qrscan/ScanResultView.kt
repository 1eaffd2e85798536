/*
 * Shows QR scan results by lazily inflating a ViewStub. In full mode, the raw frame is decoded,
 * rotated to portrait, scaled into an image view and overlaid with code markers. Otherwise only
 * the marker layout is inflated and given the code locations. A non-null container means inflation
 * has happened, and isShowing and hideResult read the container's visibility.
 */
package qrscan

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.view.View
import android.view.ViewStub
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import com.HBIS.yzj.R
import com.galvonex.scan.helper.ScanLocationContainerLayout
import qrcode.QrBitmapDecoder
import qrcode.QrCodeResult

internal class ScanResultView constructor(
    private val fragmentActivity: FragmentActivity,
    private val containerViewStub: ViewStub, private val isAllLocation: Boolean
) {
    /**
     * Bound only in full mode; renderResult dereferences it with !!.
     */
    private var resultImageView: ImageView? = null
    private var scanLocationContainerLayout: ScanLocationContainerLayout? = null

    /**
     * Rotates about the centre, then shifts the source origin to (ox, oy) in a height×width
     * bitmap. A 640×480 frame at 90° puts the origin at (560, -80), read from translation entries
     * values[2] and values[5]. postTranslate(-80, 80) then moves it to (480, 0), the top-right of
     * the 480×640 result.
     */
    private fun rotateBitmap(source: Bitmap, angle: Int): Bitmap {
        val matrix = Matrix()
        matrix.setRotate(
            angle.toFloat(),
            source.width.toFloat() / 2, source.height.toFloat() / 2
        )
        val ox = source.height.toFloat()
        val oy = if (angle == 90) 0f else source.width.toFloat()
        val values = FloatArray(9)
        matrix.getValues(values)
        val mx = values[2]
        val my = values[5]
        matrix.postTranslate(ox - mx, oy - my)
        val res =
            Bitmap.createBitmap(source.height, source.width, Bitmap.Config.ARGB_8888)
        val p = Paint()
        val canvas = Canvas(res)
        canvas.drawBitmap(source, matrix, p)
        return res
    }

    /**
     * ViewStub inflates only once, so the container check stops repeat inflation. The inflate
     * listener binds the views during inflate(), before this returns.
     */
    private fun ensureInflated() {
        if (scanLocationContainerLayout == null) {
            if (isAllLocation) {
                containerViewStub.layoutResource = R.layout.scan_vs_result
                containerViewStub.setOnInflateListener { stub, inflated -> bindFullViews(inflated) }
                containerViewStub.inflate()
            } else {
                containerViewStub.layoutResource = R.layout.scan_vs_result_location
                containerViewStub.setOnInflateListener { _, inflated -> bindLocationViews(inflated) }
                containerViewStub.inflate()
            }
        }
    }

    private fun bindFullViews(inflated: View) {
        resultImageView = inflated.findViewById(R.id.scan_vs_result_iv)
        scanLocationContainerLayout = inflated.findViewById(R.id.scan_vs_result_location_ly)
    }

    private fun bindLocationViews(inflated: View) {
        scanLocationContainerLayout = inflated.findViewById(R.id.scan_vs_result_location_ly)
    }

    /**
     * Needs a laid-out image view for its width and height. One axis fills the view and the other
     * is offset by half its overflow. For a 480×640 bitmap in a 1080×1920 view, scale = 1920/640 =
     * 3.0, the scaled width is 1440 and dx = (1440 − 1080)/2 = 180. The markers get dy before dx.
     */
    private fun renderResult(
        width: Int, height: Int, bytes: ByteArray,
        qrCodeResults: Array<QrCodeResult>,
        userId: String?, onClickCancelListener: ClickCancelListener
    ) {
        val bitmap = QrBitmapDecoder.decode(width, height, bytes)
        //摄像头默认是横屏方向的，但是我们的为竖屏，所以要转换图片的显示方向
        val rotateBitmap = this.rotateBitmap(bitmap, 90)
        val resultIv = resultImageView!!
        resultIv.visibility = View.VISIBLE
        //计算适配
        val bitmapWidth = rotateBitmap.width
        val bitmapHeight = rotateBitmap.height
        val ivWidth = resultIv.width
        val ivHeight = resultIv.height
        val multipleW: Float
        var dx = 0
        var dy = 0
        if (ivWidth.toFloat() / ivHeight == bitmapWidth.toFloat() / bitmapHeight) {
            multipleW = ivWidth / bitmapWidth.toFloat()
        } else if (!(bitmapWidth.toFloat() / bitmapHeight < ivWidth.toFloat() / ivHeight)) {
            multipleW = ivHeight / bitmapHeight.toFloat()
            dx = ((bitmapWidth * multipleW).toInt() - ivWidth) / 2
        } else {
            multipleW = ivWidth / bitmapWidth.toFloat()
            dy = ((bitmapHeight * multipleW).toInt() - ivHeight) / 2
        }
        resultIv.setImageBitmap(rotateBitmap)
        scanLocationContainerLayout!!.showLocationMarkers(
            qrCodeResults, dy, dx, multipleW, userId,
            object : ClickCancelListener {
                // Hides the frame image, then forwards the cancel.
                override fun onCancel() {
                    resultImageView!!.visibility = View.GONE
                    onClickCancelListener.onCancel()
                }
            }
        )
    }

    /**
     * False until the stub has inflated.
     */
    val isShowing: Boolean
        get() = scanLocationContainerLayout != null && scanLocationContainerLayout!!.visibility == View.VISIBLE

    /**
     * Returns true only when a visible result was hidden.
     */
    fun hideResult(): Boolean {
        if (isShowing) {
            scanLocationContainerLayout?.visibility = View.GONE
            resultImageView?.visibility = View.GONE
            return true
        }
        return false
    }

    /**
     * Full mode posts rendering to the image view's queue so it runs after layout; a null image
     * view renders nothing. qrCodeContent is passed on as renderResult's userId.
     */
    fun showResult(
        width: Int, height: Int, bytes: ByteArray,
        qrCodeResults: Array<QrCodeResult>, qrCodeContent: String?,
        onClickCancelListener: ClickCancelListener
    ) {
        ensureInflated()
        if (isAllLocation) {
            resultImageView?.post {
                renderResult(
                    width, height, bytes,
                    qrCodeResults, qrCodeContent, onClickCancelListener
                )
            }
        } else {
            showLocationResult(qrCodeResults, qrCodeContent, onClickCancelListener)
        }
    }

    /**
     * The container draws the locations itself, without the frame image.
     */
    fun showLocationResult(
        qrCodeResults: Array<QrCodeResult>,
        qrCodeContent: String?,
        onClickCancelListener: ClickCancelListener
    ) {
        ensureInflated()
        scanLocationContainerLayout?.showQRCodeLocation(qrCodeResults, qrCodeContent, onClickCancelListener)
    }
}
