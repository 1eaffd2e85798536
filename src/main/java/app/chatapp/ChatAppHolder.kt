/*
 * Base for group app items whose equality and hash code follow only the wrapped ChatAppBean.
 */
package app.chatapp

import com.galvonex.room.chatapp.ChatAppBean
import app.chatapp.GroupAppItem

abstract class ChatAppHolder(val chatAppBean: ChatAppBean) : GroupAppItem {
    override fun equals(other: Any?): Boolean {
        // Anything that is not a holder gives false.
        return (other as? ChatAppHolder)?.chatAppBean == chatAppBean
    }

    override fun hashCode(): Int {
        return chatAppBean.hashCode()
    }
}
