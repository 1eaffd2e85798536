/*
 * Collects speech recognition results into a list of RecognizeModel entries. Consecutive results
 * from the same speaker within 8 seconds are merged into one entry. Every change is reported to
 * the callback as a fresh copy of the list. Both adding and clearing go through NamedHelper's
 * post.
 */
package recognize

import com.zennoria.meeting.call.recognize.RecognizeMessage
import meeting.NamedHelper
import java.util.UUID

//记录语音识别的数据
class RecognizeDataHelper(
    //回调 数据变化
    private val callback: (List<RecognizeModel>) -> Unit
) :
    NamedHelper("RecognizeDataHelper") {
    private val recognizedList = mutableListOf<RecognizeModel>()

    //识别到的语音数据 单条
    fun addRecognizeData(recognizeData: RecognizeMessage.RecognizeData) {
        // Results without text or without a user id are dropped before posting.
        if (recognizeData.allText.isNullOrEmpty() ||
            recognizeData.userId.isNullOrEmpty()
        )
            return
        post(recognizeData) { handleRecognized(recognizeData) }
    }

    //处理语音识别数据 合并相同人的语音
    private fun handleRecognized(addData: RecognizeMessage.RecognizeData) {
        recognizedList.lastOrNull()?.let {
            // Suppose the last entry came from user A at time t. New text from A at t+5s replaces
            // that entry with the concatenated text, the same outUUID and a fresh addTime. New
            // text at t+9s, or from user B, is appended as a new entry.
            if (
                //同一个人
                it.data.userId == addData.userId
                //并且距离两次识别距离小于8秒
                && System.currentTimeMillis() - it.addTime < 8 * 1000
            ) {
                // Removing and then re-adding keeps the merged entry last. The kept outUUID makes
                // it equal to the entry it replaces.
                recognizedList.remove(it)
                addItem(it.showText + addData.allText, addData, it.outUUID)
                return
            }
        }
        addItem(addData.allText, addData)
    }

    private fun addItem(
        allText: String?,
        data: RecognizeMessage.RecognizeData,
        outUUID: String = UUID.randomUUID().toString()
    ) {
        recognizedList.add(RecognizeModel(outUUID, data, allText))
        // The callback receives a copy, so later changes to recognizedList do not alter lists
        // already handed out.
        callback.invoke(ArrayList(recognizedList))
    }

    fun clearAll() {
        post("") {
            recognizedList.clear()
            callback.invoke(ArrayList(recognizedList))
        }
    }
}
