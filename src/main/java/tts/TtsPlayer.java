/*
 * Speaks one answer at a time through a system TextToSpeech engine: speak stores the adapter and
 * starts speaking, and the engine's done or error callback, posted to the main thread, hands that
 * adapter its result through finish. stop drops the waiting adapter, so a later callback reports
 * nothing; destroy also shuts the engine down.
 */
package tts;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.SpeechError;

import speech.SynthesizerAdapter;

/**
 * Speaks the assistant's answers through the system's text-to-speech; the adapter hears when an
 * answer has been spoken (on the main thread), or that it could not be.
 */
public class TtsPlayer {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final TextToSpeech tts;
    private boolean ready;
    private boolean speaking;
    private SynthesizerAdapter adapter;

    TtsPlayer(Context context) {
        // Engine setup is asynchronous, so ready stays false until it reports SUCCESS, and speak
        // calls made before then fail at once.
        tts = new TextToSpeech(context.getApplicationContext(), status -> ready = status == TextToSpeech.SUCCESS);
        tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String utteranceId) {
            }

            @Override
            public void onDone(String utteranceId) {
                main.post(() -> finish(null));
            }

            @Override
            public void onError(String utteranceId) {
                main.post(() -> finish(new SpeechError(ErrorCode.MSP_ERROR_NO_DATA)));
            }
        });
    }

    public void speak(String text, SynthesizerAdapter adapter) {
        // A previous adapter still waiting is replaced here without being told.
        this.adapter = adapter;
        speaking = true;
        // QUEUE_FLUSH cuts off anything still being spoken; a not-ready engine or a rejected
        // request reports the error right away, on the caller's thread.
        if (!ready || tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, "assistant") != TextToSpeech.SUCCESS) {
            finish(new SpeechError(ErrorCode.MSP_ERROR_NO_DATA));
        }
    }

    private void finish(SpeechError error) {
        speaking = false;
        // Clearing the adapter before calling it means any later callback for the same utterance
        // finds none and is ignored.
        SynthesizerAdapter done = adapter;
        adapter = null;
        if (done != null) {
            done.onCompleted(error);
        }
    }

    public boolean isSpeaking() {
        return speaking;
    }

    public void stop() {
        speaking = false;
        adapter = null;
        tts.stop();
    }

    public void destroy() {
        stop();
        tts.shutdown();
    }
}
