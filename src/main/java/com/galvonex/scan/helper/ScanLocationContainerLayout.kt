/*
 * Shows a see-through overlay that places a tappable marker over each QR code found in a scan. The
 * init block inflates the layout and keeps references to the two child views, and
 * showLocationMarkers must run to fill and show the overlay. It clears any old markers, puts each
 * new one at the average of its code's points, and links each marker to its own result. Tapping
 * the multi-location layout hides the overlay and calls the caller's cancel listener.
 */
package com.galvonex.scan.helper

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.fragment.app.FragmentActivity
import care.generateCareLayoutParams
import com.HBIS.yzj.R
import com.zaldalix.applyTopMargin
import com.zaldalix.setOnShakeClickListener
import log.Logger as LogUtil
import qrcode.QrCodeResult
import qrscan.ClickCancelListener

class ScanLocationContainerLayout @JvmOverloads constructor(context: Context, set: AttributeSet? = null) :
        RelativeLayout(context, set) {
    private val tag = ScanLocationContainerLayout::class.java.simpleName
    private val multiLocationLayout: View
    private val locationViewsContainer: FrameLayout

    init {
        inflate(context, R.layout.scan_layout_multi_location, this)
        setBackgroundResource(R.color.transparent_color_bg)
        multiLocationLayout = findViewById(R.id.scan_layout_multi_location_layout)
        locationViewsContainer = findViewById(R.id.scan_layout_multi_location_views)
        multiLocationLayout.applyTopMargin()
        // Without this listener, taps on the empty parts of the overlay would pass through to the
        // views below.
        setOnClickListener { onLayoutClick(it) }
    }

    /**
     * Lets generateCareLayoutParams adjust the parameters built from XML, which are then cast back
     * to RelativeLayout parameters.
     */
    override fun generateLayoutParams(set: AttributeSet?): LayoutParams {
        return generateCareLayoutParams(set, super.generateLayoutParams(set)) as LayoutParams
    }

    private fun onLayoutClick(view: View?) {
        // Consumes clicks so they don't reach the views underneath
    }

    fun showLocationMarkers(qrCodeResults: Array<QrCodeResult>, topOffset: Int, leftOffset: Int, scale: Float, extraText: String?, listener: ClickCancelListener) {
        // Clears markers from any earlier call, so repeated calls never stack them.
        locationViewsContainer.removeAllViews()
        visibility = View.VISIBLE
        LogUtil.d(tag, "showQRCodeLocation size=${qrCodeResults.size}")
        multiLocationLayout.setOnShakeClickListener {
            visibility = View.GONE
            listener.onCancel()
        }

        var count = 0
        for (result in qrCodeResults) {
            // A result with no points is skipped before it is counted, which also keeps the
            // averages below from dividing by zero.
            if (result.qrCodeResultPoints.isEmpty()) continue
            // The counter goes up before the check, so the fourth result that has points stops the
            // loop and at most three markers are drawn.
            if (++count == 4) break

            val size = resources.getDimensionPixelSize(R.dimen.meeting_dp_40)
            val halfSize = size / 2
            var x = 0f
            var y = 0f
            for (point in result.qrCodeResultPoints) {
                x += point.x
                y += point.y
            }

            val params = MarginLayoutParams(size, size)
            // The marker is centred on the average point, scaled and then shifted by the offsets;
            // for example, points with y values 200 and 400 at scale 1, a 40 px size and topOffset
            // 0 give 300 − 20 − 0 = 280.
            params.topMargin = (y * scale / result.qrCodeResultPoints.size - halfSize - topOffset).toInt()
            params.leftMargin = (x * scale / result.qrCodeResultPoints.size - halfSize - leftOffset).toInt()
            val tagLayout = View.inflate(context, R.layout.qrcode_location_arrow_image, null)
            tagLayout.setOnShakeClickListener {
                // This cast requires the view's context to be a FragmentActivity.
                QRBizHelper.handleQRCodeResult(context as FragmentActivity, result, extraText)
            }
            locationViewsContainer.addView(tagLayout, params)
        }
    }

    /**
     * Uses zero offsets and scale 1, so point coordinates map straight to this view's coordinates.
     */
    fun showQRCodeLocation(qrCodeResults: Array<QrCodeResult>, extraText: String?, onClickCancelListener: ClickCancelListener) {
        showLocationMarkers(qrCodeResults, 0, 0, 1.0f, extraText, onClickCancelListener)
    }
}
