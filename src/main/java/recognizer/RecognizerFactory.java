package recognizer;

import android.content.Context;

import speechengine.RecognizerListener;
import speechengine.SpeechRecognizerFactory;

/**
 * Makes the assistant's recogniser, whose results go to the listener.
 */
public final class RecognizerFactory {
    private RecognizerFactory() {
    }

    public static VoiceRecognizer create(Context context, RecognizerListener listener) {
        return new VoiceRecognizer(SpeechRecognizerFactory.create(context, listener));
    }
}
