package com.galvonex.im;

import static com.galvonex.im.MessageTabTest.withText;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.HBIS.yzj.AppStart;
import com.HBIS.yzj.R;
import com.galvonex.ui.activity.CollectionClassChooseActivity;
import com.galvonex.im.chat.ui.ChatActivity;
import com.galvonex.im.forward.activity.ForwardingSelectActivity;
import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;

import org.apache.commons.io.IOUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;

import appserver.AppServer;
import imlink.LongLink;

/**
 * Job 4, multi-select: the message menu's "more" selects messages; a finger's tap on another, or on a
 * checkbox, toggles it; forward opens the picker, which lists the user's chats, and the chosen chat gets
 * the selected messages through the IM server, a voice with its file (fetched when not on this phone);
 * collect keeps them in the user's collection; delete removes the selected ones from the chat.
 */
@RunWith(RobolectricTestRunner.class)
public class MultiSelectForwardTest {

    /**
     * A finger's tap on the middle of the part of the view that shows (a row scrolled partly under the
     * title is tapped below it), through the window; the list settles after it.
     */
    public static void fingerTap(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        Rect shown = new Rect();
        if (!view.getGlobalVisibleRect(shown)) {
            shown.set(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
        }
        float x = shown.exactCenterX();
        float y = shown.exactCenterY();
        long now = SystemClock.uptimeMillis();
        View window = view.getRootView();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The multi-select checkbox of the row showing the text. */
    static View checkboxOf(View screen, String text) {
        View row = withText(screen, text);
        while (row.findViewById(R.id.chat_msg_select) == null) {
            row = (View) row.getParent();
        }
        return row.findViewById(R.id.chat_msg_select);
    }

    static void tapButton(View screen, String text) {
        View button = withText(screen, text);
        while (!button.performClick()) {
            button = (View) button.getParent();
        }
    }

    @Test
    public void selectedMessagesAreForwardedToAnotherChatAndDeleted() throws Exception {
        HomeMainFragmentActivity home = AppStart.signIn(VoiceTextTest.SEED, "13800000001", "secret-1");
        AppServer server = AppServer.start(null);
        ChatActivity chat = ChatTest.openChat(home, "Project team");
        View screen = chat.getWindow().getDecorView();

        MessageActionsTest.menu(chat, "Kick-off at nine", R.string.longclick_menu_more);
        assertTrue(AppStart.waitFor(() -> checkboxOf(screen, "Room 4").isShown()));
        fingerTap(withText(screen, "Room 4")); // on the message's text
        assertEquals(2, chat.chatPresenter.getSelectedMessages().size());
        fingerTap(checkboxOf(screen, "Kick-off at nine")); // on its checkbox, twice
        assertEquals(1, chat.chatPresenter.getSelectedMessages().size());
        fingerTap(checkboxOf(screen, "Kick-off at nine"));
        fingerTap(checkboxOf(screen, "Meet at nine")); // Ann's voice, not played here
        assertEquals(3, chat.chatPresenter.getSelectedMessages().size());
        tapButton(screen, chat.getString(R.string.longclick_menu_relay));
        ForwardingSelectActivity picker = Robolectric.buildActivity(ForwardingSelectActivity.class,
                AppStart.nextStarted(chat, ForwardingSelectActivity.class)).setup().get();
        View chats = picker.getWindow().getDecorView();
        String[] shown = {""};
        assertTrue(shown[0], AppStart.waitFor(() -> (shown[0] = AppStart.texts(chats)).contains("Bob Wu")
                && shown[0].contains("Project team")));
        tapButton(chats, "Bob Wu");
        assertTrue(AppStart.waitFor(() -> ChatTest.messagesOf(server, "g2") == 4));
        try (InputStream in = new URL(server.url() + "/xuntong/ecLite/convers/msgFile?msgId="
                + VoiceTextTest.lastOfType(server, 3).getString("msgId")).openStream()) {
            assertArrayEquals(MessageTapsTest.VOICE, IOUtils.toByteArray(in));
        }
        JSONArray all = server.store().table("messages");
        StringBuilder forwarded = new StringBuilder();
        for (int i = 0; i < all.length(); i++) {
            if ("g2".equals(all.getJSONObject(i).getString("groupId"))) {
                forwarded.append(all.getJSONObject(i).getString("content")).append('\n');
            }
        }
        assertTrue(forwarded.toString(), forwarded.toString().contains("Kick-off at nine\n")
                && forwarded.toString().contains("Room 4\n"));
        assertTrue(picker.isFinishing());

        // collect: the picked messages go to the user's collection once its chooser confirms
        MessageActionsTest.menu(chat, "Room 4", R.string.longclick_menu_more);
        assertTrue(AppStart.waitFor(() -> checkboxOf(screen, "Kick-off at nine").isShown()));
        fingerTap(withText(screen, "Kick-off at nine"));
        tapButton(screen, chat.getString(R.string.longclick_menu_collection));
        CollectionClassChooseActivity chooser = Robolectric.buildActivity(CollectionClassChooseActivity.class,
                AppStart.nextStarted(chat, CollectionClassChooseActivity.class)).setup().get();
        tapButton(chooser.getWindow().getDecorView(), chooser.getString(R.string.sure));
        assertTrue(AppStart.waitFor(() -> server.store().table("favorites").length() == 1));
        assertEquals(2, server.store().table("favorites").getJSONObject(0).getJSONArray("msgs").length());

        MessageActionsTest.menu(chat, "Kick-off at nine", R.string.longclick_menu_more);
        tapButton(screen, chat.getString(R.string.delete));
        assertTrue(AppStart.texts(screen), AppStart.waitFor(() -> withText(screen, "Kick-off at nine") == null));
        assertTrue(AppStart.texts(screen).contains("Room 4"));
        // a newer message from Bob: only it is fetched, the deleted one stays gone
        LongLink bob = ChatTest.colleague(server, "u2");
        bob.send("/xuntong/ecLite/convers/send.action",
                new JSONObject().put("groupId", "g1").put("msgType", 2).put("content", "Lamp 7 is on").toString());
        assertTrue(AppStart.texts(screen), AppStart.waitFor(() -> AppStart.texts(screen).contains("Lamp 7 is on")));
        bob.close();
        assertTrue(AppStart.texts(screen), withText(screen, "Kick-off at nine") == null);
    }
}
