package com.galvonex.im;

import static com.galvonex.im.ChatSchemeTest.withContent;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.HBIS.yzj.AppStart;
import com.HBIS.yzj.R;
import com.dornemex.eas.eclite.message.VoiceFileCache;
import com.galvonex.im.chat.ui.ChatActivity;
import com.galvonex.im.chat.ui.FixVoiceMsgActivity;
import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;
import com.melvenix.android.ui.view.TitleBar;

import org.apache.commons.io.IOUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Base64;

import appserver.AppServer;
import imlink.LongLink;

/**
 * Job 7, voice message text: the text recognised from Ann's own voice message shows with a link to
 * fix it; FixVoiceMsgActivity edits it, the old voice is withdrawn and the chat shows the voice again
 * with the fixed text. The voice goes up with its file (fetched first when it was not played on this
 * phone): Bob gets it and fetches the file.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceTextTest {

    /** The message tab's seed, with Ann's voice message whose text was recognised as "Meet at nine". */
    static final String SEED = MessageTabTest.SEED.substring(0, MessageTabTest.SEED.length() - 2)
            + ",{\"msgId\":\"m7\",\"groupId\":\"g1\",\"fromUserId\":\"u1\",\"nickname\":\"Ann Lee\",\"sendTime\":\"2024-05-01 10:00:04.000\","
            + "\"msgType\":3,\"msgLen\":3,\"content\":\"[Voice]\",\"param\":{\"file_id\":\"v7\",\"recognizedText\":\"Meet at nine\"}}],"
            + "\"msgFiles\":[{\"msgId\":\"m7\",\"data\":\"" + Base64.getEncoder().encodeToString(MessageTapsTest.VOICE) + "\"}]}";

    @Test
    public void recognisedTextIsFixedAndTheVoiceSentWithIt() throws Exception {
        fixText(true);
    }

    @Test
    public void voiceNotPlayedHereIsFetchedAndSentWithTheFixedText() throws Exception {
        fixText(false);
    }

    private static void fixText(boolean played) throws Exception {
        HomeMainFragmentActivity home = AppStart.signIn(SEED, "13800000001", "secret-1");
        AppServer server = AppServer.start(null);
        ChatActivity chat = ChatTest.openChat(home, "Project team");
        if (played) {
            Files.write(Paths.get(VoiceFileCache.getVoicePath("m7")), MessageTapsTest.VOICE); // Ann's recording on her phone
        }
        View chatScreen = chat.getWindow().getDecorView();
        String label = "Meet at nine" + chat.getString(R.string.fix_voice_transfer) + " ";
        assertTrue(AppStart.texts(chatScreen), AppStart.waitFor(() -> withContent(chatScreen, label) != null));
        TextView text = withContent(chatScreen, label);
        ClickableSpan[] fix = ((Spanned) text.getText()).getSpans(label.length() - 2, label.length() - 1, ClickableSpan.class);
        assertEquals(1, fix.length);
        fix[0].onClick(text);

        Intent edit = AppStart.nextStarted(chat, FixVoiceMsgActivity.class);
        FixVoiceMsgActivity fixer = Robolectric.buildActivity(FixVoiceMsgActivity.class, edit).setup().get();
        EditText input = fixer.findViewById(R.id.mEditText);
        assertEquals("Meet at nine", input.getText().toString());
        input.setText("Meet at ten");
        ((TitleBar) fixer.findViewById(R.id.titlebar)).getSendBtn().performClick();
        assertTrue(fixer.isFinishing());
        shadowOf(chat).receiveResult(edit, shadowOf(fixer).getResultCode(), shadowOf(fixer).getResultIntent());

        // the old voice is withdrawn in favour of the one with the fixed text, which the chat shows
        assertTrue(AppStart.waitFor(() -> lastOfType(server, 9) != null));
        assertEquals("m7", new JSONObject(lastOfType(server, 9).get("param").toString()).getString("withdrawMsgId"));
        assertTrue(AppStart.texts(chatScreen), AppStart.waitFor(() -> AppStart.texts(chatScreen).contains("Meet at ten")));

        // Bob, from his own device, gets the new voice with its text and fetches its file
        LongLink bob = ChatTest.colleague(server, "u2");
        JSONObject[] voice = {null};
        assertTrue(AppStart.waitFor(() -> {
            try {
                JSONArray list = new JSONObject(bob.send("/xuntong/ecLite/convers/v2/getMsgList.action", "{\"groupId\":\"g1\"}"))
                        .getJSONObject("data").getJSONArray("list");
                return (voice[0] = list.getJSONObject(list.length() - 1)).optInt("msgType") == 3;
            } catch (Exception e) {
                return false;
            }
        }));
        assertEquals("Meet at ten", new JSONObject(voice[0].getString("param")).getString("recognizedText"));
        try (InputStream in = new URL(server.url() + "/xuntong/ecLite/convers/msgFile?msgId=" + voice[0].getString("msgId")).openStream()) {
            assertArrayEquals(MessageTapsTest.VOICE, IOUtils.toByteArray(in));
        }
        bob.close();
    }

    public static JSONObject lastOfType(AppServer server, int type) {
        for (int i = server.store().table("messages").length() - 1; i >= 0; i--) {
            JSONObject message = server.store().table("messages").optJSONObject(i);
            if (message.optInt("msgType") == type) {
                return message;
            }
        }
        return null;
    }
}
