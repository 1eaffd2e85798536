/*
 * Adds five Project team messages to the tab's seed: a text with a link, a file, an image, a
 * business card and a voice. Each tap on one is checked against the activity started next. For the
 * voice, the check is instead that the cache file for m8 appears and holds the seeded bytes. Last,
 * a showimage scheme link is routed from home, and the image viewer it opens must show a position
 * counter. The tall h1600dp qualifier leaves room for more rows at once, which matters because
 * withText only finds views that are shown.
 */
package com.galvonex.im;

import static com.galvonex.im.MessageTabTest.withText;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.HBIS.yzj.AppStart;
import com.HBIS.yzj.R;
import com.dornemex.eas.eclite.message.VoiceFileCache;
import com.galvonex.im.chat.ui.ChatActivity;
import com.melvenix.android.ui.activity.MultiImagesFrameActivity;
import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;

import app.util.SchemeRouter;

/**
 * Job 3, taps on messages: a link in a text opens the web page, a file its preview, an image the
 * image viewer, a business card the person's page, and a voice is fetched from the server to play.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class MessageTapsTest {

    /**
     * These bytes are Base64-encoded into the seed's msgFiles entry for m8, and the test compares
     * them byte for byte with the file the app caches.
     */
    static final byte[] VOICE = "#!AMR\nvoice-of-m8".getBytes();

    /**
     * Cutting the last two characters "]}" reopens the messages array, so m4 to m8 join it;
     * msgFiles and files are then added as top-level keys.
     */
    static final String SEED = MessageTabTest.SEED.substring(0, MessageTabTest.SEED.length() - 2)
            + ",{\"msgId\":\"m4\",\"groupId\":\"g1\",\"fromUserId\":\"u2\",\"nickname\":\"Bob Wu\",\"sendTime\":\"2024-05-01 10:00:02.000\","
            + "\"msgType\":2,\"content\":\"Plan: https://docs.example.test/plan\"},"
            + "{\"msgId\":\"m5\",\"groupId\":\"g1\",\"fromUserId\":\"u2\",\"nickname\":\"Bob Wu\",\"sendTime\":\"2024-05-01 10:00:03.000\","
            + "\"msgType\":8,\"content\":\"Budget.xlsx\",\"param\":{\"file_id\":\"f5\",\"name\":\"Budget.xlsx\",\"ext\":\"xlsx\",\"size\":\"2048\"}},"
            + "{\"msgId\":\"m6\",\"groupId\":\"g1\",\"fromUserId\":\"u3\",\"nickname\":\"Cai Xu\",\"sendTime\":\"2024-05-01 10:00:04.000\","
            + "\"msgType\":4,\"content\":\"[Image]\",\"param\":{\"file_id\":\"i6\",\"picWidth\":40,\"picHeight\":30}},"
            + "{\"msgId\":\"m7\",\"groupId\":\"g1\",\"fromUserId\":\"u3\",\"nickname\":\"Cai Xu\",\"sendTime\":\"2024-05-01 10:00:05.000\","
            + "\"msgType\":7,\"content\":\"Bob Wu, Sales\",\"param\":{\"title\":\"Bob Wu, Sales\",\"webpageUrl\":\"gardavex://personinfo?id=u2&from=personcard\"}},"
            + "{\"msgId\":\"m8\",\"groupId\":\"g1\",\"fromUserId\":\"u2\",\"nickname\":\"Bob Wu\",\"sendTime\":\"2024-05-01 10:00:06.000\","
            + "\"msgType\":3,\"msgLen\":3,\"content\":\"[Voice]\",\"param\":{\"file_id\":\"v8\"}}],"
            + "\"msgFiles\":[{\"msgId\":\"m8\",\"data\":\"" + Base64.getEncoder().encodeToString(VOICE) + "\"}],"
            + "\"files\":[{\"fileId\":\"f5\",\"fileName\":\"Budget.xlsx\",\"fileExt\":\"xlsx\",\"fileSize\":2048,\"content\":\"sums\"}]}";

    /** Taps the first clickable view from the one showing the text up. */
    static void tap(View screen, String text) {
        View view = withText(screen, text);
        // If the text is missing, the failure message is the screen's text dump, and the climb
        // below is never reached with a null view.
        assertTrue(AppStart.texts(screen), view != null);
        // The row or bubble that handles the tap can be an ancestor of the text view, so the walk
        // stops at the first clickable view.
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    static String opened(ChatActivity chat) throws Exception {
        // Gives the short class name of the next started intent, so the checks below can match on
        // its ending.
        return AppStart.nextStarted(chat, null).getComponent().getShortClassName();
    }

    @Test
    public void tapsOnLinkFileImageCardAndVoiceGoWhereTheirHandlersSend() throws Exception {
        HomeMainFragmentActivity home = AppStart.signIn(SEED, "13800000001", "secret-1");
        ChatActivity chat = ChatTest.openChat(home, "Project team");
        View screen = chat.getWindow().getDecorView();
        // The file message is the wait target, so the chat's rows are shown before any tap is
        // made.
        assertTrue(AppStart.texts(screen), AppStart.waitFor(() -> withText(screen, "Budget.xlsx") != null));

        TextView link = (TextView) withText(screen, "Plan: https://docs.example.test/plan");
        // "Plan: " is six characters, so the URL starts at index 6, and the range 7 to 8 lies
        // inside it and picks up the link's span.
        ClickableSpan[] spans = ((Spanned) link.getText()).getSpans(7, 8, ClickableSpan.class);
        spans[0].onClick(link);
        Intent web = AppStart.nextStarted(chat, null);
        // Reading the key set unparcels the extras, so the toString below prints their values.
        web.getExtras().keySet();
        assertTrue(web.getComponent().getClassName().endsWith("WebActivity"));
        assertTrue(web.getExtras().toString(), web.getExtras().toString().contains("https://docs.example.test/plan"));

        tap(screen, "Budget.xlsx");
        assertTrue(opened(chat).endsWith("FilePreviewActivity"));

        // The image and the voice show no text, so they are found by their view ids.
        screen.findViewById(R.id.chatting_msg_item_image).performClick();
        assertTrue(opened(chat).endsWith("MultiImagesFrameActivity"));

        tap(screen, "Bob Wu, Sales");
        String person = opened(chat);
        // Either a UserInfo or a Person activity counts as the person page opened by the card's
        // personinfo link.
        assertTrue(person, person.contains("UserInfo") || person.contains("Person"));

        screen.findViewById(R.id.chatting_msg_item_voice).performClick();
        File voice = new File(VoiceFileCache.getVoicePath("m8"));
        // The voice file only appears once it has been fetched from the server, so the test waits
        // for it before reading it.
        assertTrue(AppStart.waitFor(voice::exists));
        assertArrayEquals(VOICE, Files.readAllBytes(voice.toPath()));

        // a showimage link's picture, shown by the viewer at its position
        SchemeRouter.route(home, "gardavex://showimage?url=" + Uri.encode("http://127.0.0.1/f/pier.png"));
        // Routing only starts an intent, so the viewer is built here from that intent.
        MultiImagesFrameActivity viewer = Robolectric.buildActivity(MultiImagesFrameActivity.class,
                AppStart.nextStarted(home, MultiImagesFrameActivity.class)).setup().get();
        // "1/1" is the counter for the single image at the first position.
        assertNotNull(withText(viewer.getWindow().getDecorView(), "1/1"));
    }
}
