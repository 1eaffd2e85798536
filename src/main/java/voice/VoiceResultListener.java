package voice;

/**
 * Receives what a voice input produced. VoiceInputDialog reports onResult/onFinish, the speech
 * assistant popup reports onSuccess/onFailure; each listener overrides the pair its source calls.
 */
public interface VoiceResultListener {

    /** Text recognised by VoiceInputDialog, with the uploaded file id when one was kept. */
    default void onResult(String text, String fileId) {
        onSuccess(text, fileId);
    }

    /** Text recognised by the speech assistant, with the id the page passed as sourceId. */
    default void onSuccess(String text, String sourceId) {
    }

    /** The dialog closed without a result. */
    default void onFinish() {
        onCancel();
    }

    default void onCancel() {
        onFailure();
    }

    default void onFailure() {
    }
}
