package com.dornemex.eas.eclite.message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import settings.AppSettings;

/**
 * Voices of received messages: downloaded from the server into the audio dir (.xt, by msgId) and
 * their decoded PCM (.pcm) for speech recognition.
 */
public final class VoiceFileCache {

    private VoiceFileCache() {
    }

    public static String getVoicePath(String msgId) {
        return VoiceFileUtils.getVoiceFilePath(msgId);
    }

    public static String getPcmPath(String msgId) {
        return getVoicePath(msgId).replaceAll("\\.xt$", ".pcm");
    }

    /** Downloads the voice of msgId (from baseUrl, or the app's server when it is empty). */
    public static void download(String baseUrl, String msgId) throws IOException {
        String server = baseUrl == null || baseUrl.isEmpty() ? AppSettings.getInstance().getDefaultServerUrl() : baseUrl;
        HttpURLConnection connection = (HttpURLConnection) new URL(server
                + "/xuntong/ecLite/convers/msgFile?msgId=" + msgId).openConnection();
        try (InputStream in = connection.getInputStream()) {
            VoiceFileUtils.copyStream(in, new FileOutputStream(getVoicePath(msgId)));
        } finally {
            connection.disconnect();
        }
    }

    /** The voice of msgId on this phone, downloaded first when it is not there; a failed download leaves no file. */
    public static File fetch(String msgId) {
        File file = new File(getVoicePath(msgId));
        if (!file.exists()) {
            try {
                download("", msgId);
            } catch (IOException e) {
                file.delete();
            }
        }
        return file;
    }
}
