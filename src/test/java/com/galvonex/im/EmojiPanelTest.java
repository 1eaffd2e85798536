/*
 * Drives a signed-in chat's emoji panel under Robolectric: it opens the panel, taps emojis through
 * tap, and checks three things. The first is the text in the input box. The second is the message
 * stored on AppServer and the bubble shown on screen. The third is the order of the recent grid,
 * before and after one emoji is reused. tap only searches the grid's current child views, so it
 * can only reach emojis that the grid has laid out.
 */
package com.galvonex.im;

import static com.galvonex.im.MessageTabTest.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.GridView;

import com.HBIS.yzj.AppStart;
import com.HBIS.yzj.R;
import com.galvonex.im.chat.ui.ChatActivity;
import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import appserver.AppServer;

/**
 * Job 3, emoji: the input bar's emoji panel shows the system emojis; a tap puts the emoji's code into the
 * text (sent as such, shown as the emoji); the emojis used are kept and shown first, the latest first.
 */
@RunWith(RobolectricTestRunner.class)
public class EmojiPanelTest {

    /**
     * Finds the first child that withText matches and fires the grid's item click for it. The
     * child index is passed as both position and id, which matches the adapter position only while
     * the grid's first item is its first child.
     */
    static void tap(GridView grid, String emoji) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (withText(grid.getChildAt(i), emoji) != null) {
                grid.performItemClick(grid.getChildAt(i), i, i);
                return;
            }
        }
        // The failure lists the grid's texts, so a missing emoji shows what the grid did hold.
        throw new AssertionError(emoji + " not in " + AppStart.texts(grid));
    }

    @Test
    public void emojiPanelInsertsEmojisAndKeepsTheRecentFirst() throws Exception {
        HomeMainFragmentActivity home = AppStart.signIn(MessageTabTest.SEED, "13800000001", "secret-1");
        AppServer server = AppServer.start(null);
        ChatActivity chat = ChatTest.openChat(home, "Project team");
        View screen = chat.getWindow().getDecorView();
        withText(screen, chat.getString(R.string.chat_func_emoji)).performClick();
        GridView all = chat.findViewById(R.id.gv_emoji_all);
        GridView recent = chat.findViewById(R.id.gv_emoji_recent);
        assertTrue(AppStart.waitFor(() -> all.isShown() && all.getChildCount() > 0));
        // No emoji has been used yet, so the recent grid starts with no text.
        assertEquals("", AppStart.texts(recent));

        tap(all, "\uD83D\uDC4D");
        // A tap in the all grid adds the emoji to the recent grid straight away; texts ends each
        // cell's text with a newline.
        assertTrue(AppStart.waitFor(() -> AppStart.texts(recent).equals("\uD83D\uDC4D\n")));
        tap(all, "\uD83D\uDE42");
        // The input holds each emoji's bracketed code rather than the emoji itself, in tap order.
        assertEquals("[\u8D5E][\u5FAE\u7B11]", chat.inputEditText.getText().toString());
        withText(screen, chat.getString(R.string.chat_func_emoji)).performClick(); // the panel closes
        withText(screen, chat.getString(R.string.send)).performClick();
        // The server stores the bracketed codes as the message content.
        assertTrue(AppStart.waitFor(() -> server.store().find("messages", "content", "[\u8D5E][\u5FAE\u7B11]") != null));
        // The bubble turns the codes back into the two emojis; the whole screen's text is the
        // failure message.
        assertTrue(AppStart.texts(screen), AppStart.waitFor(() -> AppStart.texts(screen).contains("\uD83D\uDC4D\uD83D\uDE42\n")));
        withText(screen, chat.getString(R.string.chat_func_emoji)).performClick();

        // The one-element array lets the lambda keep the last text it read, so a timed-out wait
        // reports what was shown.
        String[] shown = {""};
        // Latest first: the emoji tapped second now comes before the first one.
        assertTrue(shown[0], AppStart.waitFor(() -> (shown[0] = AppStart.texts(recent)).equals("\uD83D\uDE42\n\uD83D\uDC4D\n")));
        tap(recent, "\uD83D\uDC4D"); // a recent one used again comes first
        assertTrue(shown[0], AppStart.waitFor(() -> (shown[0] = AppStart.texts(recent)).equals("\uD83D\uDC4D\n\uD83D\uDE42\n")));
        // The send cleared the input, so it now holds only the reused emoji's code.
        assertEquals("[\u8D5E]", chat.inputEditText.getText().toString());
    }
}
