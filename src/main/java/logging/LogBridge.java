package logging;

import android.content.Context;

/**
 * How the voice library logs through the app (VoiceManager.setLogBridge).
 */
public interface LogBridge {
    boolean isDebugMode();

    Context getContext();

    void log(String tag, String log);
}
