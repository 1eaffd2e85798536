/*
 * Each create call builds a separate TtsPlayer with its own system speech engine.
 */
package tts;

import android.content.Context;

/**
 * Makes the assistant's speaker.
 */
public final class TtsFactory {
    private TtsFactory() {
    }

    public static TtsPlayer create(Context context) {
        return new TtsPlayer(context);
    }
}
