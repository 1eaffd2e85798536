package support;

import android.content.Context;

import com.galvonex.utils.AppDirs;

import java.io.File;

import app.audio.SendMsgManager;

/**
 * What is waiting to be sent: the queued messages, and the image, video and voice files prepared
 * for messages. Both go when the user signs out.
 */
public final class SendMessageCache {

    private SendMessageCache() {
    }

    /** Drops the messages still queued for sending. */
    public static void clear() {
        SendMsgManager.getInstance().cancelAll();
    }

    public static void clearFiles(Context context) {
        delete(new File(AppDirs.getUserImageMsgPath()));
        delete(new File(AppDirs.getUserVideoMsgPath()));
        delete(new File(AppDirs.getPrivateAudioMsgPath()));
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
