/*
 * Feeds spoken words to two voice features of a light app page and checks that each answer carries
 * those words. Before each call, speak teaches the speech engine which bytes mean which words. It
 * also sets Robolectric's audio record source to deliver those bytes once and then report no more
 * data. The call helper numbers callbacks cb1, cb2 and so on from the calls field, so each answer
 * is matched to its own request. The microphone permission is granted before either call.
 */
package com.galvonex.web;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.net.Uri;
import android.webkit.WebView;

import com.HBIS.yzj.AppStart;
import com.galvonex.web.ui.WebActivity;
import com.iflytek.cloud.SpeechRecognizer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;

import java.nio.charset.StandardCharsets;

/**
 * Voice input on a light app's page: voiceRecognize (VoiceInputDialog) and voiceAssistant
 * (SpeechAssistantPopup) answer the page with the words the person says into the microphone, as
 * the speech stand-in, taught the utterance, recognises them.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceInputTest {
    private WebView web;
    /**
     * Counts bridge calls so each call gets a new callback id.
     */
    private int calls;

    @Test
    public void voiceRecognizeAndVoiceAssistantAnswerWithTheSpokenWords() throws Exception {
        String seed = "{\"accounts\":[" + WebPageTest.ACCOUNT + "],"
                + "\"apps\":[{\"appId\":\"5004\",\"appName\":\"Notes\",\"appType\":2,\"categoryId\":1,"
                + "\"categoryName\":\"Office\",\"gseq\":1,\"seq\":1,\"webUrl\":\"/web/page?id=notes\"}],"
                + "\"webPages\":[{\"id\":\"notes\",\"title\":\"Notes\",\"html\":\"<html><body>Notes</body></html>\"}]}";
        WebActivity activity = WebPageTest.openApp(seed, "5004");
        AppStart.waitFor(() -> WebPageTest.lastUrl(activity) != null);
        web = WebPageTest.webView(activity);
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);

        // The words are set up before the call, because the recognizer starts reading the
        // microphone once the page asks.
        speak("book room nine", "book room nine".getBytes(StandardCharsets.US_ASCII));
        JSONObject recognized = answer(call("voiceRecognize", "{}"));
        assertEquals("true", recognized.getString("success"));
        assertEquals("book room nine", recognized.getJSONObject("data").getString("text"));

        speak("call Ann", "call Ann".getBytes(StandardCharsets.US_ASCII));
        JSONObject assistant = answer(call("voiceAssistant", "{}"));
        assertEquals("true", assistant.getString("success"));
        assertEquals("call Ann", assistant.getJSONObject("data").getString("text"));
        // The assistant's answer also carries a personId, here u1, next to the text.
        assertEquals("u1", assistant.getJSONObject("data").getString("personId"));
    }

    /** The person says the words into the microphone once; the engine was taught what they sound like. */
    public static void speak(String words, byte[] sound) {
        // Teaches the engine that these exact bytes are the given words.
        SpeechRecognizer.learn(sound, words);
        boolean[] said = {false};
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
                // Every read after the first returns 0, so the whole utterance arrives in a single
                // read.
                if (said[0]) {
                    return 0;
                }
                said[0] = true;
                // Copies the sound into the caller's buffer at the requested offset and returns
                // its length as the byte count read.
                System.arraycopy(sound, 0, audioData, offsetInBytes, sound.length);
                return sound.length;
            }
        });
    }

    /** What the page's script does for a legacy name: AndroidInterface.call("xuntong:NAME:CALLBACK:PARAMS"). */
    private String call(String name, String params) throws Exception {
        // The prefix increment makes the first id cb1.
        String cb = "cb" + (++calls);
        JsBridgeTest.call(web, "xuntong:" + name + ":" + cb + ":" + Uri.encode(params));
        return cb;
    }

    private JSONObject answer(String cb) throws Exception {
        return JsBridgeTest.answer(web, cb);
    }
}
