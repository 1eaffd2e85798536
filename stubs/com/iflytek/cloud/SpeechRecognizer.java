// Stand-in for the iFlytek speech SDK (com.iflytek.cloud; vendor SDK, not served). There is no speech engine here: the
// engine knows the utterances it was taught (learn: the audio of an utterance and its words, as its
// user or a test gives them). A session keeps the audio written to it (AUDIO_SOURCE -1) or, by default,
// what the device's microphone (AudioRecord, 16 kHz mono PCM) gives; a microphone session ends by itself
// once its audio is a taught utterance (the end point). When a session ends, audio that is a taught
// utterance ends with its words as the last result (the engine's JSON: ws, cw, w), any other audio (or
// none) with MSP_ERROR_NO_DATA. Callbacks come on the main thread.
package com.iflytek.cloud;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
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
    private volatile Thread microphone;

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
        if (!"-1".equals(parameters.get(SpeechConstant.AUDIO_SOURCE))) {
            microphone = new Thread(this::record, "speech-microphone");
            microphone.start();
        }
        return ErrorCode.SUCCESS;
    }

    /** Reads the microphone in real time until the session ends or its audio is a taught utterance. */
    private void record() {
        int rate = 16000;
        byte[] buffer = new byte[rate / 10 * 2];
        AudioRecord recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, rate,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, buffer.length * 4);
        recorder.startRecording();
        try {
            while (microphone == Thread.currentThread()) {
                int n = recorder.read(buffer, 0, buffer.length);
                if (n > 0) {
                    writeAudio(buffer, 0, n);
                    synchronized (SpeechRecognizer.class) {
                        if (UTTERANCES.containsKey(Base64.getEncoder().encodeToString(audio.toByteArray()))) {
                            main.post(this::stopListening);
                            return;
                        }
                    }
                }
                Thread.sleep(100);
            }
        } catch (InterruptedException ignored) {
        } finally {
            recorder.release();
        }
    }

    private void stopMicrophone() {
        Thread t = microphone;
        microphone = null;
        if (t != null && t != Thread.currentThread()) {
            try {
                t.join();
            } catch (InterruptedException ignored) {
            }
        }
    }

    public synchronized int writeAudio(byte[] data, int offset, int length) {
        audio.write(data, offset, length);
        return ErrorCode.SUCCESS;
    }

    public void stopListening() {
        stopMicrophone();
        final RecognizerListener l = listener;
        listener = null;
        final String words;
        synchronized (SpeechRecognizer.class) {
            words = UTTERANCES.get(Base64.getEncoder().encodeToString(audio.toByteArray()));
        }
        if (l != null) {
            main.post(() -> {
                if (words == null) {
                    l.onEndOfSpeech();
                    l.onError(new SpeechError(ErrorCode.MSP_ERROR_NO_DATA));
                } else {
                    // the words were heard before the end point
                    l.onResult(new RecognizerResult(result(words)), true);
                    l.onEndOfSpeech();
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
        stopMicrophone();
    }

    public boolean destroy() {
        listener = null;
        stopMicrophone();
        return true;
    }
}
