/*
 * Tells narrow-band from wide-band AMR by reading the first nine bytes of a file and matching them
 * against the text header markers. A missing or unreadable file gives 0, the missing case also
 * being logged.
 */
package voice.audio;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Detects the AMR variant of an audio file.
 * Returns 0 if unknown, 1 for AMR narrow band, 2 for AMR wide band.
 */

public class AmrFileDetector {
    public static int detectAmrType(String filepath) {
        // 检测amr文件头部，区分窄带和宽带
        File file = new File(filepath);
        if (!file.exists()) {
            VoiceTimeLog.log("Amr文件读取失败。");
            return 0;
        }

        FileInputStream fi = null;
        try {
            fi = new FileInputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        // Nine bytes is the length of the longer marker "#!AMR-WB\n", so either marker fits; if
        // the file cannot be opened the buffer stays all zero bytes and no marker matches.
        byte[] b = new byte[9];
        if (fi != null) {
            try {
                fi.read(b);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    fi.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        String caf = new String(b);
        if (TextUtils.isEmpty(caf)) {
            return 0;
        }

        if (caf.contains("#!AMR-WB\n")) {
            return 2;
        }

        if (caf.contains("#!AMR\n")) {
            return 1;
        }

        return 0;
    }
}
