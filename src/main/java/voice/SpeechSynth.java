package voice;

/**
 * Text-to-speech results (VoiceManager.synthesize).
 */
public final class SpeechSynth {

    private SpeechSynth() {
    }

    /** Told once: the file made (status 0) or the error status. */
    public interface VoiceCallback {
        boolean onError(int statCode);

        boolean onResult(String fileName, int statCode);
    }
}
