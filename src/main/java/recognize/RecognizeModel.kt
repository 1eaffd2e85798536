/*
 * Holds one displayed recognition entry. Its identity is outUUID alone, so equals and hashCode
 * ignore data, text and addTime. A merged entry therefore equals the entry it replaced.
 */
package recognize

import com.zennoria.meeting.call.recognize.RecognizeMessage
import java.util.UUID

data class RecognizeModel(
    val outUUID: String = UUID.randomUUID().toString(),
    var data: RecognizeMessage.RecognizeData,
    var showText: String? = data.allText,
    var addTime: Long = System.currentTimeMillis(),
) {
    override fun equals(other: Any?): Boolean {
        if (other !is RecognizeModel) return false
        return other.outUUID == outUUID
    }

    override fun hashCode(): Int {
        return outUUID.hashCode()
    }
}
