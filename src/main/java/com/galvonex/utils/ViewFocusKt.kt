/*
 * Focuses a view and asks the input method to show the soft keyboard. If the window does not have
 * focus yet, a one-shot window-focus listener waits for it, re-focuses the view and then removes
 * itself. The request is posted to the view's queue, and the optional callback runs right after
 * the request is made. The dp conversions fall back to the application context when no context is
 * given.
 */
package com.galvonex.utils

import android.content.Context
import android.view.View
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager
import com.galvonex.startup.YzjApplication
import common.DensityUtils
import log.Logger

fun View.focusAndShowKeyboard(callback: (() -> Unit)? = null) {
    requestFocus()
    // The input method only serves a focused window, so without window focus the request waits for
    // the listener below.
    if (this.hasWindowFocus()) {
        showKeyboardWhenFocused(this, callback)
    } else {
        this.viewTreeObserver.addOnWindowFocusChangeListener(object :
            ViewTreeObserver.OnWindowFocusChangeListener {
            override fun onWindowFocusChanged(hasFocus: Boolean) {
                Logger.d("keyboard_dev", "View.focusAndShowKeyboard onWindowFocusChanged, hasFocus = $hasFocus")
                if (hasFocus) {
                    // Focus is requested again because it may have moved while the window was
                    // unfocused.
                    this@focusAndShowKeyboard.requestFocus()
                    showKeyboardWhenFocused(this@focusAndShowKeyboard, callback)
                    //移除listener
                    this@focusAndShowKeyboard.viewTreeObserver.removeOnWindowFocusChangeListener(this)
                }
            }
        })
    }
}

private fun showKeyboardWhenFocused(view: View, callback: (() -> Unit)?) {
    // If the view could not take focus, no keyboard is requested and the callback is never
    // invoked.
    if (view.isFocused) {
        // Posting defers the request until the current message, such as a layout pass, has
        // finished.
        view.post {
            showSoftKeyboard(view, callback)
        }
    }
}

private fun showSoftKeyboard(view: View, callback: (() -> Unit)?) {
    (view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
        .showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    // The callback runs as soon as the request is sent, whether or not the keyboard actually
    // appears.
    callback?.invoke()
}

/**
 * A null context falls back to the application context. The same holds for the Int overload below.
 */
fun Float.dpToPx(context: Context? = null): Int =
    DensityUtils.toPx(context ?: YzjApplication.getAppContext(), this)

fun Int.dpToPx(context: Context? = null): Int =
    DensityUtils.toPx(context ?: YzjApplication.getAppContext(), this)
