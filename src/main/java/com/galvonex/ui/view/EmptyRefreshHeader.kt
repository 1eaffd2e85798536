/*
 * A pull-to-refresh header view that draws nothing of its own and passes drag progress to an
 * optional listener. Of the interface methods, a passes its four values to onPulling and b passes
 * them to onReleasing. The rest are empty or return fixed values. The listener starts as null and
 * both calls go through ?., so with no listener set they are skipped.
 */
package com.galvonex.ui.view

import af.RefreshHeader
import af.RefreshKernel
import af.RefreshLayout
import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.constant.SpinnerStyle

@SuppressLint("RestrictedApi")
open class EmptyRefreshHeader @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs), RefreshHeader {

    /**
     * Backing field for onHeaderListener. It stays null until a listener is set and can be set
     * back to null.
     */
    private var headerListener: HeaderListener? = null
    var onHeaderListener: HeaderListener?
        get() = headerListener
        set(onHeaderListener) {
            headerListener = onHeaderListener;
        }

    override fun a(
        percent: Float,
        offset: Int,
        height: Int,
        maxDragHeight: Int
    ) {
        // The values are forwarded unchanged, so the listener must do any clamping or scaling of
        // percent itself.
        headerListener?.onPulling(percent, offset, height, maxDragHeight)
    }


    override fun b(
        percent: Float,
        offset: Int,
        height: Int,
        maxDragHeight: Int
    ) {
        headerListener?.onReleasing(percent, offset, height, maxDragHeight);
    }

    override fun d(
        kernel: RefreshKernel,
        height: Int,
        maxDragHeight: Int
    ) {

    }

    override fun e(
        refreshLayout: RefreshLayout,
        success: Boolean
    ): Int {
        // Always returns 0, whatever the value of success.
        return 0;
    }

    override fun getSpinnerStyle(): SpinnerStyle {
        return SpinnerStyle.Translate
    }

    override fun getView(): View {
        return this
    }

    override fun i(
        refreshLayout: RefreshLayout,
        height: Int,
        maxDragHeight: Int
    ) {

    }

    override fun m(
        refreshLayout: RefreshLayout?,
        height: Int,
        maxDragHeight: Int
    ) {

    }

    override fun n(
        percentX: Float,
        offsetX: Int,
        offsetMax: Int
    ) {
    }

    override fun o(): Boolean {
        return false;
    }

    override fun p(
        refreshLayout: RefreshLayout?,
        oldState: RefreshState?,
        newState: RefreshState?
    ) {

    }

    /**
     * Receives drag progress: each method gets the same four values that a or b was called with.
     */
    interface HeaderListener {

        fun onPulling(
            percent: Float,
            offset: Int,
            height: Int,
            maxDragHeight: Int
        );

        fun onReleasing(
            percent: Float,
            offset: Int,
            height: Int,
            maxDragHeight: Int
        );
    }

    /**
     * Colours are ignored because the header has nothing of its own to tint.
     */
    override fun setPrimaryColors(vararg colors: Int) {
    }
}
