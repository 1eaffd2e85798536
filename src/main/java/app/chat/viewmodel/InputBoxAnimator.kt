/*
 * Animates a send button between a 48dp-wide, opaque state with a 16dp left margin and a
 * zero-width, transparent state with no margin, and swaps the input's hint to match. Each call to
 * animateExpand builds a new AnimatorSet that starts from the button's current width, alpha and
 * margin. The hint is cleared on expand and put back when a collapse finishes, while
 * restoreFullWidth jumps to the expanded look at once.
 */
package app.chat.viewmodel

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.view.View
import android.view.ViewGroup
import android.widget.EditText

import androidx.annotation.StringRes

import common.DensityUtils

import log.Logger

class InputBoxAnimator(
    private val btnSend: View,
    private val etInput: EditText
) {
    private val viewWidth: Int = DensityUtils.dp2px(
        btnSend.context,
        48f
    )
    private val marginLeft: Int = DensityUtils.dp2px(16f)
    /**
     * The hint to restore after a collapse; when it is empty, a collapse leaves the input's hint
     * alone.
     */
    private var hint: CharSequence = ""

    /**
     * These params are changed in place by the update listeners, and the cast throws at
     * construction if the button's parent does not supply margin params.
     */
    private val layoutParams =
        btnSend.layoutParams as ViewGroup.MarginLayoutParams
    /**
     * Starts false, so a first call to animateExpand(false) does nothing.
     */
    private var expanded = false
    private var animatorSet: AnimatorSet? = null
    private val className: String = javaClass.simpleName

    /**
     * 动画扩大缩小发送按钮
     */
    fun animateExpand(expand: Boolean) {
        if (expanded == expand) {
            return
        }
        expanded = expand

        // Pausing keeps the old set from writing to the same params, and the new animators carry
        // on from the values it had reached.
        animatorSet?.takeIf { it.isRunning }?.pause()

        val startWidth = layoutParams.width
        val animatorWidth: ValueAnimator
        val animatorAlpha: ValueAnimator
        val animatorMarginLeft: ValueAnimator
        val alpha = btnSend.alpha
        val leftMargin = layoutParams.leftMargin
        if (expand) {
            animatorWidth = ValueAnimator.ofInt(startWidth, viewWidth)

            animatorAlpha = ValueAnimator.ofFloat(alpha, 1f)

            animatorMarginLeft = ValueAnimator.ofInt(leftMargin, marginLeft)
            etInput.hint = ""
        } else {
            animatorWidth = ValueAnimator.ofInt(startWidth, 0)

            animatorAlpha = ValueAnimator.ofFloat(alpha, 0f)

            animatorMarginLeft = ValueAnimator.ofInt(leftMargin, 0)
        }
        animatorWidth.addUpdateListener { animator ->
            val value = animator.animatedValue as Int
            layoutParams.width = value
        }

        animatorAlpha.addUpdateListener { animator ->
            btnSend.alpha = animator.animatedValue as Float
        }

        // Only this listener requests layout, and because all three animators tick together, this
        // also applies the width change.
        animatorMarginLeft.addUpdateListener { animator ->
            val value = animator.animatedValue as Int
            layoutParams.leftMargin = value
            btnSend.requestLayout()
        }

        val animatorSet = AnimatorSet()
        // The 300 ms is scaled by the share of the distance left: with viewWidth 144 px and a
        // start at 72 px, both an expand and a collapse last 300*72/144 = 150 ms.
        animatorSet.duration =
            300 * (if (expand) viewWidth - startWidth else startWidth) / viewWidth.toLong()

        animatorSet.playTogether(animatorWidth, animatorAlpha, animatorMarginLeft)

        // Restore the hint once the button has collapsed
        if (!expanded) {
            animatorSet.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    Logger.log(className, "onAnimationEnd : ")
                    if (hint.isNotEmpty()) {
                        etInput.hint = hint
                    }
                }
            })
        }

        animatorSet.start()

        this.animatorSet = animatorSet
    }

    fun setHintRes(@StringRes res: Int) {
        setHint2(etInput.resources.getText(res))
    }

    /**
     * Null becomes empty, and the value is both shown now and kept for the end of a later
     * collapse.
     */
    fun setHint2(text: CharSequence?) {
        var value = text ?: ""
        hint = value
        etInput.hint = value
    }

    /**
     * Sets the expanded look without animating, but a null hint returns before anything changes.
     */
    fun restoreFullWidth(hint: CharSequence?) {
        if (hint == null) return
        expanded = true
        animatorSet?.takeIf { it.isRunning }?.pause()
        btnSend.alpha = 1f
        layoutParams.width = viewWidth
        layoutParams.leftMargin = marginLeft
        btnSend.requestLayout()
    }

    fun reset(hint: CharSequence?) {
        restoreFullWidth(hint)
    }

}
