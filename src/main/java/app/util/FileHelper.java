/*
 * Resolves the app's storage directories at class load and offers MD5, extension and existence
 * helpers for files. The static initializer runs initDirs first, which creates the Voices folder
 * under the root storage directory and reads the user file folder, and then stores the root path
 * in baseDir. voicesDir and baseDir are absolute and end with the separator, so callers can append
 * a file name directly.
 */
package app.util;

import android.content.Context;

import com.galvonex.utils.MediaFileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;

import config.AppContextHolder;
import appcore.AppPaths;

public class FileHelper {
    public static String baseDir;

    public static String voicesDir;
    public static String userDir;

    static {
        initDirs();
        File externalStorageDirectory = AppPaths.getRootDir(AppUtilContext.getContext());
        baseDir = externalStorageDirectory.getAbsolutePath() + File.separator;
    }

    private static class CacheDirs {
        /**
         * Creates the named folder, with any missing parents, under the root storage directory
         * when it is absent.
         */
        private static File getOrCreateDir(Context context, String name) {
            File file = new File(AppPaths.getRootDir(context), name);
            if (!file.exists()) {
                file.mkdirs();
            }
            return file;
        }
    }

    private static String toHex(byte[] bytes) {
        String hashValue = "";
        for (int i = 0; i < bytes.length; i++) {
            //子字节码高24位补0，然后转换成十六进制整数
            int subnum = 0x000000FF & bytes[i];
            // Adding 0x100 forces three hex digits, and dropping the first one keeps leading
            // zeros: byte 0x0A gives 266, then "10a", then "0a". A 16-byte digest becomes 32
            // characters.
            hashValue += Integer.toString(subnum + 0x100, 16).substring(1);
        }
        return hashValue.toUpperCase();
    }

    /**
     * Reads in 1024-byte chunks until read returns -1. A missing file or any exception yields an
     * empty string, and the stream is closed in every case.
     */
    public static String md5OfFile(String filePath) {
        File file = new File(filePath);
        if (!file.exists()) {
            return "";
        }
        InputStream is = null;
        byte[] buffer = new byte[1024];
        int length = 0;
        try {
            is = new FileInputStream(file);
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            while (length != -1) {
                length = is.read(buffer);
                if (length > 0) {
                    md5.update(buffer, 0, length);
                }
            }
            return toHex(md5.digest());
        } catch (Exception e) {
        } finally {
            IOUtils.closeQuietly(is);
        }
        return "";
    }

    /**
     * Takes the text after the last dot, so "a.tar.gz" gives "gz". Null, empty and dotless names,
     * and names ending in a dot, return null.
     */
    public static String getFileExtension(String filename) {
        if (filename == null || filename.length() <= 0) {
            return null;
        }
        int lastDot = filename.lastIndexOf('.');
        if (lastDot > -1 && (lastDot < (filename.length() - 1))) {
            return filename.substring(lastDot + 1);
        }
        return null;
    }

    private static byte[] md5Bytes(byte[] bytes) {
        byte[] b = null;
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(bytes);
            b = md5.digest();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return b;
    }

    public static String toBase36Md5(String text) {
        byte[] array = md5Bytes(text.getBytes());
        // The signed digest is made non-negative and written in base 36, so leading zeros vanish
        // and the length varies.
        String result = (new BigInteger(array)).abs().toString(36);
        return result;
    }

    public static boolean fileExists(String filePath) {
        return new File(filePath).exists();
    }

    /**
     * 初始化文件夹路径
     */
    public static void initDirs() {
        voicesDir = cacheDirFor("Voices");
        userDir = MediaFileUtils.getLocalFileDirPath(AppContextHolder.getContext());
    }

    public static boolean isFileMd5Equal(String filePath, String md5) {
        String fileMd5 = md5OfFile(filePath);
        return StringUtils.equalsIgnoreCase(fileMd5, md5);
    }

    static String cacheDirFor(String dirName) {
        File cacheDir = CacheDirs.getOrCreateDir(AppUtilContext.getContext(), dirName);
        return cacheDir.getAbsolutePath() + File.separator;
    }
}
