package com.dornemex.eas.eclite.message;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Files of sent voice messages: the voice (.xt) and the copy kept for playing it (.amr), by msgId.
 */
public final class MessageFileUtils {

    private MessageFileUtils() {
    }

    public static String getVoicePath(String msgId) {
        return VoiceFileUtils.getVoiceFilePath(msgId);
    }

    public static String getVoiceCachePath(String msgId) {
        return VoiceFileUtils.getAmrFilePath(msgId);
    }

    public static void copy(InputStream in, OutputStream out) throws IOException {
        VoiceFileUtils.copyStream(in, out);
    }
}
