package voice;

/**
 * The screen part that a VoiceInputController reports to: it shows the recognised text and ends its
 * progress display.
 */
public interface VoiceInputView {
    void showText(String text);

    void dismissProgress();
}
