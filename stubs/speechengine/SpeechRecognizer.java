// Stand-in for the app's speech-engine facade over iFlytek (package speechengine; no registry serves it).
// A session listens through the iFlytek stand-in (com.iflytek.cloud: the device's microphone, the
// utterances it was taught) and hands on its words; cancelled, it ends with an error.
package speechengine;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;

import org.json.JSONArray;
import org.json.JSONObject;

public class SpeechRecognizer {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Context context;
    private final RecognizerListener listener;
    private com.iflytek.cloud.SpeechRecognizer engine;
    private boolean listening;
    private boolean continuous;
    private String all = "";

    SpeechRecognizer(Context context, RecognizerListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /** continuous: keep listening after a pause */
    public void configure(boolean continuous) {
        this.continuous = continuous;
    }

    public void startListening() {
        listening = true;
        all = "";
        engine = com.iflytek.cloud.SpeechRecognizer.createRecognizer(context, null);
        engine.startListening(new com.iflytek.cloud.RecognizerListener() {
            @Override
            public void onVolumeChanged(int volume, byte[] data) {
                listener.onVolumeChanged(volume / 30f);
            }

            @Override
            public void onBeginOfSpeech() {
                listener.onBeginOfSpeech();
            }

            @Override
            public void onEndOfSpeech() {
                listening = false;
                listener.onEndOfSpeech();
            }

            @Override
            public void onResult(RecognizerResult result, boolean isLast) {
                String what = words(result.getResultString());
                all += what;
                listening = !isLast;
                listener.onResult(what, isLast, all);
            }

            @Override
            public void onError(SpeechError error) {
                listening = false;
                listener.onError(String.valueOf(error.getErrorCode()), "nothing recognised");
            }

            @Override
            public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
            }
        });
    }

    private static String words(String json) {
        StringBuilder text = new StringBuilder();
        try {
            JSONArray ws = new JSONObject(json).getJSONArray("ws");
            for (int i = 0; i < ws.length(); i++) {
                text.append(ws.getJSONObject(i).getJSONArray("cw").getJSONObject(0).getString("w"));
            }
        } catch (Exception ignored) {
        }
        return text.toString();
    }

    public boolean isListening() {
        return listening;
    }

    public void cancel() {
        if (listening) {
            listening = false;
            engine.cancel();
            main.post(() -> {
                listener.onError(String.valueOf(com.iflytek.cloud.ErrorCode.MSP_ERROR_NO_DATA), "cancelled");
                listener.onEndOfSpeech();
            });
        }
    }

    public void destroy() {
        listening = false;
        if (engine != null) {
            engine.destroy();
        }
    }
}
