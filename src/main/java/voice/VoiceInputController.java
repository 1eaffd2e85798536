/*
 * Relays recognition between a view and VoiceRecognizer. init creates the recognizer with this
 * controller as its callback, so init must run before startRecognition or release. Recognized text
 * and progress dismissal are forwarded unchanged to the view.
 */
package voice;

/**
 * 用于语音识别的控制器
 */
public class VoiceInputController implements VoiceInputCallback {

    private VoiceRecognizer recognizer = null;
    private VoiceInputView callback;

    public VoiceInputController(VoiceInputView callback) {
        this.callback = callback;
    }

    public void init() {
        recognizer = new VoiceRecognizer(this);
    }

    public void release() {
        recognizer.release();
    }

    public void startRecognition(String fileName) {
        recognizer.recognizeAudio(fileName);
    }

    @Override
    public void showText(String text) {
        callback.showText(text);
    }

    @Override
    public void dismissProgress() {
        callback.dismissProgress();
    }


}
