package com.galvonex.im;

import static com.galvonex.im.ChatSchemeTest.withContent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.HBIS.yzj.AppStart;
import com.galvonex.im.chat.ui.ChatActivity;
import com.galvonex.im.pin.PinActivity;
import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 6, pinned messages: a gardavex://pin link in a chat opens the chat's pinned messages, which show
 * the messages the server holds as pinned, each sender named (the person store fills on demand).
 */
@RunWith(RobolectricTestRunner.class)
public class PinnedMessagesTest {

    /** The message tab's seed, with Bob's "Kick-off at nine" pinned and Cai's link to the pins. */
    static final String SEED = MessageTabTest.SEED.substring(0, MessageTabTest.SEED.length() - 2)
            + ",{\"msgId\":\"m5\",\"groupId\":\"g1\",\"fromUserId\":\"u3\",\"nickname\":\"Cai Xu\",\"sendTime\":\"2024-05-01 10:00:03.000\","
            + "\"msgType\":2,\"content\":\"See the pins\",\"param\":{\"desc\":[{\"type\":\"link\",\"start\":8,\"length\":4,"
            + "\"data\":\"gardavex://pin?groupId=g1\"}]}}],"
            + "\"pins\":[{\"groupId\":\"g1\",\"msgId\":\"m1\",\"userId\":\"u2\"}]}";

    @Test
    public void pinLinkShowsThePinnedMessages() throws Exception {
        HomeMainFragmentActivity home = AppStart.signIn(SEED, "13800000001", "secret-1");
        ChatActivity chat = ChatTest.openChat(home, "Project team");
        View chatScreen = chat.getWindow().getDecorView();
        assertTrue(AppStart.texts(chatScreen), AppStart.waitFor(() -> withContent(chatScreen, "See the pins") != null));
        TextView message = withContent(chatScreen, "See the pins");
        ClickableSpan[] links = ((Spanned) message.getText()).getSpans(8, 12, ClickableSpan.class);
        assertEquals(1, links.length);
        links[0].onClick(message);
        PinActivity pins = Robolectric.buildActivity(PinActivity.class, AppStart.nextStarted(chat, PinActivity.class)).setup().get();
        View screen = pins.getWindow().getDecorView();
        String[] shown = {""};
        assertTrue(shown[0], AppStart.waitFor(() -> (shown[0] = AppStart.texts(screen)).contains("Kick-off at nine")));
        assertTrue(shown[0], shown[0].contains("Bob Wu\n"));
        assertTrue(shown[0], !shown[0].contains("Room 4"));
    }
}
