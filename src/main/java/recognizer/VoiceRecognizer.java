package recognizer;

import speechengine.SpeechRecognizer;

/**
 * The assistant's recogniser: one utterance a start, over the app's speech engine.
 */
public class VoiceRecognizer {
    private final SpeechRecognizer engine;

    VoiceRecognizer(SpeechRecognizer engine) {
        this.engine = engine;
    }

    public void start() {
        engine.startListening();
    }

    public void stop() {
        engine.cancel();
    }

    public void destroy() {
        engine.destroy();
    }

    public boolean isListening() {
        return engine.isListening();
    }
}
