// Stand-in for the app's speech-engine facade over iFlytek (package speechengine; no registry serves it).
// There is no speech engine: a session starts, and ends with an error when cancelled or stopped.
package speechengine;

import android.os.Handler;
import android.os.Looper;

public class SpeechRecognizer {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final RecognizerListener listener;
    private boolean listening;
    private boolean continuous;

    SpeechRecognizer(RecognizerListener listener) {
        this.listener = listener;
    }

    /** continuous: keep listening after a pause */
    public void configure(boolean continuous) {
        this.continuous = continuous;
    }

    public void startListening() {
        listening = true;
        main.post(listener::onBeginOfSpeech);
    }

    public boolean isListening() {
        return listening;
    }

    public void cancel() {
        if (listening) {
            listening = false;
            main.post(() -> {
                listener.onError(String.valueOf(com.iflytek.cloud.ErrorCode.MSP_ERROR_NO_DATA), "no speech engine");
                listener.onEndOfSpeech();
            });
        }
    }

    public void destroy() {
        listening = false;
    }
}
