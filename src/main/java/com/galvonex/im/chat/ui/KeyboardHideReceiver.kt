/*
 * Receives the input method's reply to a hide request. Only when the reply reports the keyboard as
 * hidden, it runs the fragment's pending hide action 200 ms later on the same handler.
 */
package com.galvonex.im.chat.ui

import android.os.Bundle
import android.os.Handler
import android.os.ResultReceiver
import android.view.inputmethod.InputMethodManager
import log.Logger

class KeyboardHideReceiver(
    private val handler: Handler,
    private val fragment: ChatInputFuncFragment
) : ResultReceiver(handler) {

    private fun compensateSoftKeyboardHide(fragment: ChatInputFuncFragment) {
        Logger.info(ChatInputFuncFragment.TAG, "ChatActivity 表情/加号点击，关闭软键盘成功，补偿调用一次onSoftKeyboardHide")
        fragment.runPendingHideAction()
    }

    override fun onReceiveResult(
        resultCode: Int,
        resultData: Bundle?
    ) {
        super.onReceiveResult(resultCode, resultData)
        Logger.info(ChatInputFuncFragment.TAG, "ChatActivity 表情/加号点击，关闭软键盘成功 resultCode=$resultCode")
        // 软键盘已被隐藏时，延迟补偿调用一次隐藏回调
        if (resultCode == InputMethodManager.RESULT_HIDDEN) {
            // Every other result code, including RESULT_UNCHANGED_HIDDEN, schedules nothing.
            handler.postDelayed({ compensateSoftKeyboardHide(fragment) }, 200);
        }
    }
}
