/*
 * Follows how a managed public account lists its conversations. The seed appends one account
 * (follower u9, manager u1), the follower, a chat gp9 between them and one message to the notes
 * mini app's seed. Tapping the mini app's help starts NewMsgActivity, which the test builds. It
 * waits for the account name and for the follower's name followed by the last message, then taps
 * the follower. It checks that ChatActivity opens for gp9 and shows the message.
 */
package com.HBIS.yzj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.galvonex.im.chat.ui.ChatActivity;
import com.melvenix.android.ui.activity.NewMsgActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A public account the user manages: a mini app's help opens (LightAppLauncher.openPubApp, manager 1)
 * the account's conversations (NewMsgActivity), each named by its follower with the last message;
 * a tap opens that chat with its messages.
 */
@RunWith(RobolectricTestRunner.class)
public class ManagedPublicAccountTest {

    /**
     * NOTES_APP must end with the seed object still open, since this fragment starts with a key
     * and supplies the closing brace.
     */
    private static final String SEED = PublicAccountSubscribeTest.NOTES_APP
            + "\"publicAccounts\":[{\"id\":\"XT-hr\",\"name\":\"HR News\",\"followerIds\":[\"u1\",\"u9\"],\"managerIds\":[\"u1\"]}],"
            + "\"persons\":[{\"id\":\"u9\",\"name\":\"Cai Lin\"}],"
            + "\"groups\":[{\"groupId\":\"gp9\",\"groupType\":3,\"participantIds\":[\"XT-hr\",\"u9\"],\"updateTime\":\"2024-05-01 10:00:00.000\"}],"
            + "\"messages\":[{\"msgId\":\"m9\",\"groupId\":\"gp9\",\"fromUserId\":\"u9\",\"nickname\":\"Cai Lin\","
            + "\"sendTime\":\"2024-05-01 10:00:00.000\",\"msgType\":2,\"content\":\"When is the fair?\"}]}";

    @Test
    public void helpOfAManagedAccountListsItsChatsAndOpensOne() throws Exception {
        FragmentActivity miniApp = PublicAccountSubscribeTest.tapHelpOfNotes(SEED);

        NewMsgActivity chats = Robolectric.buildActivity(NewMsgActivity.class,
                AppStart.nextStarted(miniApp, NewMsgActivity.class)).setup().get();
        View screen = chats.getWindow().getDecorView();
        // A one-element array lets the lambda store the latest screen text between polls, as a
        // lambda cannot assign a local variable.
        String[] shown = {""};
        // The trailing "\n" requires the account name to be a whole line, and the follower's name
        // must be followed directly by the last message.
        assertTrue(shown[0], AppStart.waitFor(() -> (shown[0] = AppStart.texts(screen)).contains("HR News\n")
                && shown[0].contains("Cai Lin\nWhen is the fair?")));
        AppCenterStart.tap(AppCenterStart.waitForText(screen, "Cai Lin"));
        Intent chatIntent = AppStart.nextStarted(chats, ChatActivity.class);
        // gp9 is the seeded group that holds both the account and the follower, so a tap on the
        // follower's row must open that chat.
        assertEquals("gp9", chatIntent.getStringExtra("groupId"));
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, chatIntent).setup().get();
        assertTrue(AppStart.waitFor(() -> AppStart.texts(chat.getWindow().getDecorView()).contains("When is the fair?")));
    }
}
