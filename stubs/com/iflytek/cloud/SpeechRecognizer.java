// Stand-in for the iFlytek speech SDK (com.iflytek.cloud; vendor SDK, not served). There is no speech engine here: a session starts and
// ends as asked, the audio written to it is dropped, and when listening stops it ends with
// MSP_ERROR_NO_DATA (nothing recognized). Callbacks come on the main thread.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class SpeechRecognizer {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, String> parameters = new HashMap<>();
    private RecognizerListener listener;

    private SpeechRecognizer() {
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
        main.post(listener::onBeginOfSpeech);
        return ErrorCode.SUCCESS;
    }

    public int writeAudio(byte[] data, int offset, int length) {
        return ErrorCode.SUCCESS;
    }

    public void stopListening() {
        final RecognizerListener l = listener;
        listener = null;
        if (l != null) {
            main.post(() -> {
                l.onEndOfSpeech();
                l.onError(new SpeechError(ErrorCode.MSP_ERROR_NO_DATA));
            });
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
