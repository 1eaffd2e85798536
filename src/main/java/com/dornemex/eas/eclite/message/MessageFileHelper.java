package com.dornemex.eas.eclite.message;

import java.io.File;
import java.io.IOException;

/**
 * The files of voice messages for playback: where a voice is kept, its download, and the report
 * that it was listened to.
 */
public final class MessageFileHelper {

    private MessageFileHelper() {
    }

    public static void markVoiceRead(String msgId) {
        VoiceReadReporter.report(msgId);
    }

    public static String getLocalVoicePath(String msgId) {
        return VoiceFileCache.getVoicePath(msgId);
    }

    /** Downloads the voice of msgId from the app's server; the file is kept where getLocalVoicePath names. */
    public static File downloadVoiceFile(String audioDir, String msgId) throws IOException {
        VoiceFileCache.download(null, msgId);
        return new File(getLocalVoicePath(msgId));
    }
}
