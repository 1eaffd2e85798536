package com.galvonex.im.chat.ui

import com.galvonex.ai.AiFloatDialogActivity

internal class OpenAiDialogAction(
    private val fragment: ChatInputFuncFragment
) : () -> Unit {
    override fun invoke() {
        val activity = fragment.chatAct
        // Launched from the fragment's chat activity for a result, under request code 108.
        AiFloatDialogActivity.Launcher.launch(activity, requestCode = 108)
    }
}
