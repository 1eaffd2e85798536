/*
 * Catches chat input that is exactly "//traceroute" and opens the network diagnosis screen. It
 * returns true when it did so and false for any other input.
 */
package app.chat.helper

import android.content.Intent
import android.widget.EditText
import com.galvonex.im.chat.ui.ChatActivity
import com.galvonex.ui.activity.NetworkDiagnosisActivity

/**
 * 聊天输入框中的 traceroute 调试命令
 */
object TraceRouteCommand {

    fun handleInput(activity: ChatActivity, editText: EditText, content: String): Boolean {
        if ("//traceroute" == content) {
            activity.startActivity(Intent(activity, NetworkDiagnosisActivity::class.java))
            return true
        }
        return false
    }
}
