package com.galvonex.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.HBIS.yzj.AppStart;
import com.HBIS.yzj.R;
import com.galvonex.im.chat.ui.ChatActivity;
import com.galvonex.ui.iflytek.VoiceChangeTextActivity;
import com.iflytek.cloud.SpeechRecognizer;
import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Base64;

/**
 * Job 7, voice to text: the long-press menu of Bob's voice message, which has no text yet, opens
 * VoiceChangeTextActivity; VoiceRecognizer downloads the voice from the server, decodes it and feeds
 * it to the speech engine, and the words the engine hears show.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceToTextTest {

    @Test
    public void voiceMessageIsRecognisedIntoText() throws Exception {
        byte[] speech = "pcm-frames-of-bob-saying-the-room".getBytes();
        byte[] file = ("#!AMR\n" + new String(speech)).getBytes();
        // Cutting the shared seed's last two characters and closing the list again after the new
        // message relies on that seed ending with its message list and object closes; msgLen 4 is
        // the length the bubble is found by at 168.
        String seed = MessageTabTest.SEED.substring(0, MessageTabTest.SEED.length() - 2)
                + ",{\"msgId\":\"m9\",\"groupId\":\"g1\",\"fromUserId\":\"u2\",\"nickname\":\"Bob Wu\",\"sendTime\":\"2024-05-01 10:00:04.000\","
                + "\"msgType\":3,\"msgLen\":4,\"content\":\"[Voice]\",\"param\":{\"file_id\":\"v9\"}}],"
                + "\"msgFiles\":[{\"msgId\":\"m9\",\"data\":\"" + Base64.getEncoder().encodeToString(file) + "\"}]}";
        SpeechRecognizer.learn(speech, "Room 4 is booked");
        HomeMainFragmentActivity home = AppStart.signIn(seed, "13800000001", "secret-1");
        ChatActivity chat = ChatTest.openChat(home, "Project team");

        MessageActionsTest.menu(chat, "4\"", R.string.voice_trans_text);
        VoiceChangeTextActivity voice = Robolectric.buildActivity(VoiceChangeTextActivity.class,
                AppStart.nextStarted(chat, VoiceChangeTextActivity.class)).setup().get();
        TextView text = voice.findViewById(R.id.voice_change_text);
        // Recognition only starts after the file is downloaded, so the test polls until any text
        // shows before comparing it.
        assertTrue(AppStart.waitFor(() -> text.getText().length() > 0));
        assertEquals("Room 4 is booked", text.getText().toString());
        // A hidden progress view shows the screen treats recognition as finished, not just that
        // some text arrived.
        assertEquals(View.GONE, voice.findViewById(R.id.voice_change_progress).getVisibility());
    }
}
