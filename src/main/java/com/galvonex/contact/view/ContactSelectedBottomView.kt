/*
 * Shows a bottom bar with a selected-item count and a confirm button, and enables the button only
 * while the count is positive. The host sets the count, the button and unit texts, and one
 * listener. Taps on the count area go to that listener as left clicks, and taps on confirm go to
 * it as right clicks.
 */
package com.galvonex.contact.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import androidx.annotation.StringRes

import com.galvonex.biz.contact.databinding.ViewContactSelectBottomBinding

class ContactSelectedBottomView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {
    /**
     * This is inflated and attached to the view during construction, before the init block calls
     * setUpViews, because Kotlin runs property initializers and init blocks in declaration order.
     */
    private val binding: ViewContactSelectBottomBinding =
        ViewContactSelectBottomBinding.inflate(LayoutInflater.from(context), this, true)

    private var bottomClickListener: BottomClickListener? = null

    private fun setUpViews() {
        binding.confirm.setEnabled(false)
        binding.confirm.setClickable(false)
        binding.count.setText("0")
        // The listener is read at tap time, so setOnBottomClickListener can be called after
        // construction; until one is set, taps do nothing.
        binding.countRoot.setOnClickListener { notifyLeftClick(it) }
        binding.confirm.setOnClickListener {
            notifyRightClick(
                it
            )
        }
    }

    fun setSelectedCount(count: Int) {
        // Zero and negative counts both show "0" and disable confirm, so a count of -2 displays
        // "0".
        if (count <= 0) {
            binding.confirm.setEnabled(false)
            binding.confirm.setClickable(false)
            binding.count.setText("0")
        } else {
            binding.confirm.setEnabled(true)
            binding.confirm.setClickable(true)
            binding.count.setText(count.toString())
        }
    }

    private fun notifyLeftClick(view: View) {
        bottomClickListener?.onLeftClick()
    }

    private fun notifyRightClick(view: View) {
        bottomClickListener?.onRightClick()
    }

    fun setConfirmText(@StringRes res: Int) {
        binding.confirm.setText(res)
    }

    fun setOnBottomClickListener(listener: BottomClickListener) {
        bottomClickListener = listener
    }

    fun setUnitText(@StringRes unit: Int) {
        binding.countUnit.setText(unit)
    }


    interface BottomClickListener {
        fun onLeftClick()
        fun onRightClick()
    }

    init {
        setUpViews()
    }
}
