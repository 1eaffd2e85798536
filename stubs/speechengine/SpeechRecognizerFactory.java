// Stand-in for the app's speech-engine facade over iFlytek (package speechengine; no registry serves it).
package speechengine;

import android.content.Context;

public class SpeechRecognizerFactory {
    public static SpeechRecognizer create(Context context, RecognizerListener listener) {
        return new SpeechRecognizer(context, listener);
    }
}
