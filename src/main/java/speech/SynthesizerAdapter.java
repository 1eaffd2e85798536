package speech;

import com.iflytek.cloud.SpeechError;

/**
 * Told when speaking a text has ended; error is null when it was spoken through.
 */
public class SynthesizerAdapter {
    public void onCompleted(SpeechError speechError) {
    }
}
