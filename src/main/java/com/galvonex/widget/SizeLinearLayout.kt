/*
 * LinearLayout that forwards each size change to one optional listener after the superclass has
 * handled it.
 */
package com.galvonex.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

open class SizeLinearLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
): LinearLayout(context, attrs) {

    private var sizeChangedListener: OnSizeChangedListener? = null

    fun getOnSizeChangedListener() : OnSizeChangedListener? {
        return sizeChangedListener
    }

    /**
     * Replaces any earlier listener; passing null stops the callbacks.
     */
    fun setOnSizeChangedListener(listener: OnSizeChangedListener?) {
        sizeChangedListener = listener
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The old sizes are 0 the first time the view is sized after being added to the hierarchy.
        sizeChangedListener?.onSizeChanged(w, h, oldw, oldh)
    }


    /**
     * on size changed listener
     */
    interface OnSizeChangedListener{

        /**
         * on size changed
         */
        fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int)

    }



}
