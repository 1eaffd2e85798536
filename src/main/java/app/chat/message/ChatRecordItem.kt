/*
 * Marks a chat record that can carry a nullable business message.
 */
package app.chat.message

import com.dornemex.eas.eclite.model.RecMessageItem

interface ChatRecordItem {
    val bizMsgInfo: RecMessageItem?
}
