package videotranscode;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Makes the video to send from the picked one at dst. There is no encoder here: the video is copied
 * as it is, with progress in bytes.
 */
public final class VideoTranscoder {

    private VideoTranscoder() {
    }

    public static void transcode(String src, String dst, TranscodeCallback callback) {
        File source = new File(src);
        long all = source.length();
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(dst)) {
            byte[] buffer = new byte[64 * 1024];
            long done = 0;
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
                done += n;
                callback.onProgress((int) (all == 0 ? 100 : done * 100 / all), all);
            }
        } catch (IOException e) {
            callback.onError(e.getMessage());
            return;
        }
        callback.onFinish();
    }
}
