package helper;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.galvonex.assistant.adapter.AssistantAdapter;
import com.melvenix.android.ui.adapter.HeaderAndFooterRecyclerViewAdapter;

import chat.ChatMessage;

/**
 * Adds rows to the assistant's chat and scrolls to them.
 */
public final class ChatListHelper {
    private ChatListHelper() {
    }

    /** toTop puts the new row at the top of the list, else the list shows it at its end. */
    public static void addMessage(AssistantAdapter adapter, ChatMessage message, HeaderAndFooterRecyclerViewAdapter headerAdapter,
                                  LinearLayoutManager layoutManager, boolean toTop) {
        scroll(adapter.addMessage(message) + headerAdapter.getHeaderCount(), layoutManager, toTop);
    }

    /** The recognised words of one utterance (msgId): its row is updated as more words come. */
    public static void addResult(AssistantAdapter adapter, String result, String msgId, HeaderAndFooterRecyclerViewAdapter headerAdapter,
                                 LinearLayoutManager layoutManager) {
        scroll(adapter.addUserText(msgId, result, null) + headerAdapter.getHeaderCount(), layoutManager, false);
    }

    private static void scroll(int position, LinearLayoutManager layoutManager, boolean toTop) {
        if (toTop) {
            layoutManager.scrollToPositionWithOffset(position, 0);
        } else {
            layoutManager.scrollToPosition(position);
        }
    }
}
