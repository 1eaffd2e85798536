/*
 * Hides the soft keyboard and reports to a listener with 0 if it was already hidden, 1 if it
 * finished hiding, or 2 if that took longer than 200 ms. hideKeyboard launches a main-thread
 * coroutine and awaits hideSoftInputCoroutine under that timeout. That coroutine registers a
 * KeyboardHiddenCallback with KeyboardManager before asking KeyboardUtils to hide. The callback
 * resumes with 1 and unregisters; a timeout cancellation unregisters the same listener through a
 * shared Ref.
 */
package com.galvonex.utils

import android.app.Activity
import android.view.ViewTreeObserver
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import keyboard.KeyboardManager
import kotlin.coroutines.resume
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull
import log.Logger
import keyboard.KeyboardUtils

object KeyboardHelper {

    private val TAG = KeyboardHelper::class.java.simpleName

    @JvmStatic
    fun hideKeyboard(activity: Activity, onHideListener: OnHideListener) {
        Logger.d(TAG, "hideKeyboard : ready")
        // An activity that is not a FragmentActivity gets a new MainScope, so the work is not tied
        // to that activity's lifecycle.
        val scope = (activity as? FragmentActivity)?.lifecycleScope ?: MainScope()
        scope.launch(Dispatchers.Main) {
            Logger.d(TAG, "hideKeyboard : launch")
            if (!KeyboardUtils.isKeyboardShowing(activity)) {
                Logger.d(TAG, "hideKeyboard : REASON_INVISIBLE")
                onHideListener.onResult(0)
                return@launch
            }
            Logger.d(TAG, "hideKeyboard : hideSoftInput withTimeoutOrNull")
            // On timeout the suspended call is cancelled, which fires its invokeOnCancellation
            // cleanup, and null maps to result 2.
            val await: Int? = withTimeoutOrNull(200) {
                hideSoftInputCoroutine(activity)
            }
            if (await != null) {
                Logger.d(TAG, "hideKeyboard : await=$await")
                onHideListener.onResult(await)
            } else {
                Logger.d(TAG, "hideKeyboard : await=null")
                onHideListener.onResult(2)
            }
        }
    }

    private suspend fun hideSoftInputCoroutine(activity: Activity): Int = suspendCancellableCoroutine { cont ->
        Logger.d(TAG, "keyboardCoroutine : ")
        // The Ref lets the cancellation handler and the callback reach the listener, which is only
        // assigned once register returns.
        val ref = Ref.ObjectRef<ViewTreeObserver.OnGlobalLayoutListener?>()
        cont.invokeOnCancellation { throwable ->
            Logger.d(TAG, "keyboardCoroutine : invokeOnCancellation throwable=$throwable")
            KeyboardManager.getInstance().unregister(activity, ref.element)
        }
        ref.element = KeyboardManager.getInstance().register(
            activity,
            KeyboardHiddenCallback(cont, activity, ref)
        )
        // Rechecked after registering, so a keyboard that closed since the first check resumes
        // with 0 instead of waiting for a hide event.
        if (!KeyboardUtils.isKeyboardShowing(activity)) {
            Logger.d(TAG, "hideSoftInputCoroutine : REASON_INVISIBLE")
            cont.resume(0)
            KeyboardManager.getInstance().unregister(activity, ref.element)
        } else {
            KeyboardUtils.hide(activity)
        }
    }

    interface OnHideListener {
        /**
         * 隐藏结果
         * @param result [0]已经隐藏|[1]成功|[2]超时
         */
        fun onResult(result: Int)
    }

    private class KeyboardHiddenCallback(
        private val cont: CancellableContinuation<Int>,
        private val activity: Activity,
        private val ref: Ref.ObjectRef<ViewTreeObserver.OnGlobalLayoutListener?>,
    ) : KeyboardManager.Callback() {
        override fun onKeyboardHidden() {
            Logger.d(TAG, "onKeyboardHidden : ")
            cont.resume(1)
            KeyboardManager.getInstance().unregister(activity, ref.element)
        }
    }

}
