/*
 * Checks that a merged chat record shared in a group chat opens on a record screen listing the
 * messages it holds, and that a record merged inside it opens a second record screen with only its
 * own messages. SEED reuses the message tab's seed but cuts its closing "]}" so the messages array
 * stays open, appends four messages and a merges table, and then uses replace to insert a Budget
 * group g3 ahead of g2. The test signs in with that seed, taps the record card in Project team,
 * builds the record activity from the intent the chat started, and then repeats the same steps one
 * level deeper.
 */
package com.galvonex.im;

import static com.galvonex.im.MessageTabTest.withText;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.HBIS.yzj.AppStart;
import com.galvonex.im.chat.ui.ChatActivity;
import com.galvonex.im.merge.ChatRecordActivity;
import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 5, merged chat record: a merged record shared in a chat opens by its mergeId and shows the
 * messages it holds; a record merged into it opens one level deeper.
 */
@RunWith(RobolectricTestRunner.class)
public class MergedRecordTest {

    /** The message tab's seed, with Bob's and Cai's budget chat (Ann is not in it) shared to the project team as a record. */
    static final String SEED = (MessageTabTest.SEED.substring(0, MessageTabTest.SEED.length() - 2)
            + ",{\"msgId\":\"m20\",\"groupId\":\"g3\",\"fromUserId\":\"u2\",\"nickname\":\"Bob Wu\",\"sendTime\":\"2024-04-30 09:00:00.000\",\"msgType\":2,\"content\":\"Budget is fine\"},"
            + "{\"msgId\":\"m21\",\"groupId\":\"g3\",\"fromUserId\":\"u3\",\"nickname\":\"Cai Xu\",\"sendTime\":\"2024-04-30 09:01:00.000\",\"msgType\":16,"
            + "\"param\":{\"mergeId\":\"r2\",\"title\":\"Older notes\",\"mergeContent\":\"Cai Xu: Old note\"}},"
            + "{\"msgId\":\"m22\",\"groupId\":\"g3\",\"fromUserId\":\"u3\",\"nickname\":\"Cai Xu\",\"sendTime\":\"2024-04-29 09:00:00.000\",\"msgType\":2,\"content\":\"Old note\"},"
            + "{\"msgId\":\"m6\",\"groupId\":\"g1\",\"fromUserId\":\"u2\",\"nickname\":\"Bob Wu\",\"sendTime\":\"2024-05-01 10:00:03.000\",\"msgType\":16,"
            + "\"param\":{\"mergeId\":\"r1\",\"title\":\"Budget talk\",\"mergeContent\":\"Bob Wu: Budget is fine\"}}],"
            + "\"merges\":[{\"mergeId\":\"r1\",\"msgIds\":[\"m20\",\"m21\"]},{\"mergeId\":\"r2\",\"msgIds\":[\"m22\"]}]}")
            .replace("{\"groupId\":\"g2\"", "{\"groupId\":\"g3\",\"groupName\":\"Budget\",\"groupType\":2,\"status\":3,"
                    + "\"participantIds\":[\"u2\",\"u3\"],\"updateTime\":\"2024-04-30 09:01:00.000\"},{\"groupId\":\"g2\"");

    /** A tap on the view lands on the nearest view (itself or above) that takes clicks. */
    static void tap(View view) {
        // Climbs from the text view, which may have no listener of its own, to the first ancestor
        // that has one, so the click reaches the handler of the card or row.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        // Only a view with a listener set reacts here, which is why the loop above has to stop on
        // one.
        view.performClick();
    }

    /**
     * Ann (u1) is not a participant in g3, so she can reach the record's messages m20 and m21 only
     * through record r1.
     */
    @Test
    public void mergedRecordOpensByItsIdAndNestedOnesDeeper() throws Exception {
        HomeMainFragmentActivity home = AppStart.signIn(SEED, "13800000001", "secret-1");
        // The card for r1 is message m6 in g1, titled "Budget talk" and sent by Bob.
        ChatActivity chat = ChatTest.openChat(home, "Project team");
        View chatScreen = chat.getWindow().getDecorView();
        // The failure message is the screen's text dump, so a failed wait shows what was on screen
        // at the time.
        assertTrue(AppStart.texts(chatScreen), AppStart.waitFor(() -> withText(chatScreen, "Budget talk") != null));
        tap(withText(chatScreen, "Budget talk"));
        // Tapping only starts an intent, so the test builds and sets up the record activity itself
        // from the intent the chat started.
        ChatRecordActivity record = Robolectric.buildActivity(ChatRecordActivity.class,
                AppStart.nextStarted(chat, ChatRecordActivity.class)).setup().get();
        View screen = record.getWindow().getDecorView();
        // A one-element array lets the lambda below store the last text dump, which becomes the
        // failure message.
        String[] shown = {""};
        // r1 lists m20 ("Budget is fine") and m21, which is itself a merged record titled "Older
        // notes", so both must show.
        assertTrue(shown[0], AppStart.waitFor(() -> (shown[0] = AppStart.texts(screen)).contains("Budget is fine")
                && shown[0].contains("Older notes")));

        tap(withText(screen, "Older notes"));
        ChatRecordActivity nested = Robolectric.buildActivity(ChatRecordActivity.class,
                AppStart.nextStarted(record, ChatRecordActivity.class)).setup().get();
        View nestedScreen = nested.getWindow().getDecorView();
        // r2 holds only m22, so "Old note" must appear and "Budget is fine" must not, which shows
        // the nested screen loaded r2 rather than r1 again.
        assertTrue(shown[0], AppStart.waitFor(() -> (shown[0] = AppStart.texts(nestedScreen)).contains("Old note")
                && !shown[0].contains("Budget is fine")));
    }
}
