// Stand-in for SiliCompressor's video compressor (obfuscated name "a_2"; silicompressor is not
// served). There is no video encoder here: the source is copied unchanged to the destination on a
// worker thread, and the callbacks come on the main thread (a() when the copy fails).
package com.iceteck.silicompressorr;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class a_2 {

    public interface a_3 {
        void onStart();

        void onSuccess();

        void onProgress(float percent);

        /** failed */
        void a();
    }

    public static void a(final String srcPath, final String destPath, final a_3 listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        main.post(listener::onStart);
        new Thread(() -> {
            try {
                Files.copy(new File(srcPath).toPath(), new File(destPath).toPath(), StandardCopyOption.REPLACE_EXISTING);
                main.post(() -> {
                    listener.onProgress(100f);
                    listener.onSuccess();
                });
            } catch (IOException e) {
                main.post(listener::a);
            }
        }, "video-compress").start();
    }
}
