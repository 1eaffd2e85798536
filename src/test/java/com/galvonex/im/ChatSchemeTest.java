/*
 * Appends message m5 from u3 to group g1. Its param desc marks ten characters from offset 8 of
 * "See the lunch chat", that is "lunch chat", as a link to the chat with groupId g2. After sign-in
 * the test opens Project team, finds the message's text view and fires the link span's click. It
 * then checks that the next ChatActivity started carries groupId g2.
 */
package com.galvonex.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.HBIS.yzj.AppStart;
import com.galvonex.im.chat.ui.ChatActivity;
import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 10, the IM scheme host chat: a gardavex://chat link in a message, tapped, opens the chat it names.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatSchemeTest {

    /** The message tab's seed, with Cai's message in the group linking to Ann's chat with Bob. */
    static final String SEED = MessageTabTest.SEED.substring(0, MessageTabTest.SEED.length() - 2)
            + ",{\"msgId\":\"m5\",\"groupId\":\"g1\",\"fromUserId\":\"u3\",\"nickname\":\"Cai Xu\",\"sendTime\":\"2024-05-01 10:00:03.000\","
            + "\"msgType\":2,\"content\":\"See the lunch chat\",\"param\":{\"desc\":[{\"type\":\"link\",\"start\":8,\"length\":10,"
            + "\"data\":\"gardavex://chat?groupId=g2\"}]}}]}";

    /**
     * Depth-first search for the first TextView whose whole text equals the given text; null if
     * none.
     */
    static TextView withContent(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return (TextView) view;
        }
        // Views that are not groups end the loop at once, so only containers are searched further.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = withContent(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void chatLinkInAMessageOpensThatChat() throws Exception {
        HomeMainFragmentActivity home = AppStart.signIn(SEED, "13800000001", "secret-1");
        ChatActivity chat = ChatTest.openChat(home, "Project team");
        View screen = chat.getWindow().getDecorView();
        // The wait message prints the screen's texts, so a failure shows what was drawn.
        assertTrue(AppStart.texts(screen), AppStart.waitFor(() -> withContent(screen, "See the lunch chat") != null));
        TextView message = withContent(screen, "See the lunch chat");
        // Offsets 8 to 18 cover "lunch chat", the span the desc entry marks; exactly one clickable
        // span must be there.
        ClickableSpan[] links = ((Spanned) message.getText()).getSpans(8, 18, ClickableSpan.class);
        assertEquals(1, links.length);
        // The span's onClick is called directly with the message view, without a touch event.
        links[0].onClick(message);
        Intent opened = AppStart.nextStarted(chat, ChatActivity.class);
        // The started chat is told which group to open through its groupId extra.
        assertEquals("g2", opened.getStringExtra("groupId"));
    }
}
