package voice;

/**
 * What the recognizer tells the one who asked: the recognised text ("" when nothing came of it), and
 * that the waiting can end.
 */
public interface VoiceInputCallback {
    void showText(String text);

    void dismissProgress();
}
