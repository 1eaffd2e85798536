package com.galvonex.im;

import static com.galvonex.im.ChatTest.colleague;
import static com.galvonex.im.ChatTest.messagesOf;
import static com.galvonex.im.ChatTest.openChat;
import static com.galvonex.im.MessageTabTest.withText;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.HBIS.yzj.AppStart;
import com.HBIS.yzj.R;
import com.galvonex.im.chat.ui.ChatActivity;
import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import appserver.AppServer;
import imlink.LongLink;
import msgevent.MessageSentEvent;

/**
 * A message that a sync lists before its send's answer reaches the chat shows once: the chat drops
 * its sending row for the stored one that the sync listed.
 */
@RunWith(RobolectricTestRunner.class)
public class SendAnswerAfterSyncTest {

    /** Holds the send's answer (before the chat hears of it) until released. */
    public static class HeldSendAnswer {
        final CountDownLatch released = new CountDownLatch(1);

        @Subscribe(priority = 1)
        public void onMessageSent(MessageSentEvent event) throws InterruptedException {
            released.await(20, TimeUnit.SECONDS);
        }
    }

    @Test
    public void aMessageASyncListsBeforeItsSendsAnswerShowsOnce() throws Exception {
        HomeMainFragmentActivity home = AppStart.signIn(TopicRepliesTest.SEED, "13800000001", "secret-1");
        AppServer server = AppServer.start(null);
        ChatActivity chat = openChat(home, "Project team");
        View screen = chat.getWindow().getDecorView();
        assertTrue(AppStart.waitFor(() -> AppStart.texts(screen).contains("Room 4")));
        HeldSendAnswer held = new HeldSendAnswer();
        EventBus.getDefault().register(held);
        chat.inputEditText.setText("Lamp 7 needs a bulb");
        withText(screen, chat.getString(R.string.send)).performClick();
        assertTrue(AppStart.waitFor(() -> messagesOf(server, "g1") == 4));
        // Bob's message makes the chat sync, which lists the stored message while its send's answer is held
        LongLink bob = colleague(server, "u2");
        bob.send("/xuntong/ecLite/convers/send.action",
                new JSONObject().put("groupId", "g1").put("msgType", 2).put("content", "Noted").toString());
        String[] shown = {""};
        assertTrue(shown[0], AppStart.waitFor(() -> (shown[0] = AppStart.texts(screen)).contains("Bob Wu\nNoted\n")));
        bob.close();
        held.released.countDown();
        assertTrue(shown[0], AppStart.waitFor(() -> (shown[0] = AppStart.texts(screen)).split("Lamp 7 needs a bulb", -1).length == 2));
    }
}
