/*
 * Writes the given files into one zip archive as flat entries named by file name, skipping null
 * array elements.
 */
package app.web.files;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipOutputStream;

public class ZipUtils {


    public static void zipFiles(File[] files, File zipFile) throws Exception {
        // Copy buffer of 1024 bytes, reused for every file.
        byte[] buffer = new byte[1024];
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFile))) {
        for (File file : files) {
            if (file == null)
                continue;
            try (FileInputStream in = new FileInputStream(file)) {
            try {
                // A duplicate entry name raises ZipException; the file is retried once as
                // renamed_<name>, so a third file with the same name still throws.
                out.putNextEntry(new ZipEntry(file.getName()));
            } catch (ZipException zipException) {
                // Entry name already used: retry with a prefixed name
                String tmp = "renamed_";
                out.putNextEntry(new ZipEntry(tmp + file.getName()));
            }
            int len;
            while ((len = in.read(buffer)) > 0) {
                out.write(buffer, 0, len);
            }
            out.closeEntry();
            }
        }
        }
    }

}
