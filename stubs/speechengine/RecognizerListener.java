// Stand-in for the app's speech-engine facade over iFlytek (package speechengine; no registry serves it):
// the callbacks of a recognition session.
package speechengine;

public interface RecognizerListener {
    void onError(String errorCode, String error);

    void onResult(String what, boolean end, String allWhat);

    void onEndOfSpeech();

    void onBeginOfSpeech();

    void onVolumeChanged(float percent);
}
