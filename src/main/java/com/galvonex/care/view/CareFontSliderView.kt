package com.galvonex.care.view

import android.content.Context
import android.util.AttributeSet
import android.widget.SeekBar
import app.fontscale.FontScaleManager

/**
 * The care screen's font slider: seven stops, one for each font grade 0..6. setSliderGrade takes
 * the stop counted from 1; getCurrentSlideGrade answers the grade of the stop shown; the listener
 * gets the scale of each stop moved to.
 */
class CareFontSliderView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    SeekBar(context, attrs) {

    private var listener: ((Float) -> Unit)? = null

    init {
        max = 6
        progress = 1
        setOnSeekBarChangeListener(object : OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                listener?.invoke(FontScaleManager.getScaleForGrade(progress))
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
            }
        })
    }

    fun setSliderGrade(stop: Int) {
        progress = stop - 1
    }

    fun getCurrentSlideGrade(): Int = progress

    fun setOnFontChangeListener(listener: (Float) -> Unit) {
        this.listener = listener
    }
}
