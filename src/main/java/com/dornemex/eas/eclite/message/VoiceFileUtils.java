package com.dornemex.eas.eclite.message;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import storage.AudioDirs;

/**
 * Files of a voice message, named by its msgId in the audio dir: the voice as sent (.xt), the
 * recording (.amr) and its waveform (.xtp).
 */
public final class VoiceFileUtils {

    private VoiceFileUtils() {
    }

    private static String path(String msgId, String ext) {
        File dir = new File(AudioDirs.getAudioDir());
        dir.mkdirs();
        return new File(dir, msgId + ext).getAbsolutePath();
    }

    public static String getVoiceFilePath(String msgId) {
        return path(msgId, ".xt");
    }

    public static String getAmrFilePath(String msgId) {
        return path(msgId, ".amr");
    }

    public static String getXtpFilePath(String msgId) {
        return path(msgId, ".xtp");
    }

    /** Copies in to out and closes both. */
    public static void copyStream(InputStream in, OutputStream out) throws IOException {
        try {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
            out.close();
        }
    }
}
