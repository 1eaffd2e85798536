// Stand-in for the iFlytek speech SDK (com.iflytek.cloud; vendor SDK, not served). There is no speech engine here: the
// engine knows the utterances it was taught (learn: the audio of an utterance and its words, as its
// user or a test gives them). A session keeps the audio written to it; when listening stops, audio
// that is a taught utterance ends with its words as the last result (the engine's JSON: ws, cw, w),
// any other audio (or none) with MSP_ERROR_NO_DATA. Callbacks come on the main thread.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

public class SpeechRecognizer {
    private static final Map<String, String> UTTERANCES = new HashMap<>();

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, String> parameters = new HashMap<>();
    private final ByteArrayOutputStream audio = new ByteArrayOutputStream();
    private RecognizerListener listener;

    private SpeechRecognizer() {
    }

    /** Teaches the engine an utterance: this audio says these words. */
    public static synchronized void learn(byte[] utterance, String words) {
        UTTERANCES.put(Base64.getEncoder().encodeToString(utterance), words);
    }

    /** initListener: there is nothing to initialize. */
    public static SpeechRecognizer createRecognizer(Context context, Object initListener) {
        return new SpeechRecognizer();
    }

    public boolean setParameter(String key, String value) {
        if (value == null) {
            parameters.remove(key);
        } else {
            parameters.put(key, value);
        }
        return true;
    }

    public int startListening(final RecognizerListener listener) {
        this.listener = listener;
        audio.reset();
        main.post(listener::onBeginOfSpeech);
        return ErrorCode.SUCCESS;
    }

    public synchronized int writeAudio(byte[] data, int offset, int length) {
        audio.write(data, offset, length);
        return ErrorCode.SUCCESS;
    }

    public void stopListening() {
        final RecognizerListener l = listener;
        listener = null;
        final String words;
        synchronized (SpeechRecognizer.class) {
            words = UTTERANCES.get(Base64.getEncoder().encodeToString(audio.toByteArray()));
        }
        if (l != null) {
            main.post(() -> {
                l.onEndOfSpeech();
                if (words == null) {
                    l.onError(new SpeechError(ErrorCode.MSP_ERROR_NO_DATA));
                } else {
                    l.onResult(new RecognizerResult(result(words)), true);
                }
            });
        }
    }

    /** The words as the engine's result: one ws entry a word (with its following space), cw its candidate. */
    private static String result(String words) {
        JSONArray ws = new JSONArray();
        try {
            for (String word : words.split("(?<= )")) {
                ws.put(new JSONObject().put("cw", new JSONArray().put(new JSONObject().put("w", word))));
            }
            return new JSONObject().put("ws", ws).toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public void cancel() {
        listener = null;
    }

    public boolean destroy() {
        listener = null;
        return true;
    }
}
