package util;

import android.media.MediaMetadataRetriever;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File helpers on paths: existence, size, extension, copy and delete.
 */
public final class FileUtils2 {

    private FileUtils2() {
    }

    public static boolean exists(String path) {
        return path != null && new File(path).exists();
    }

    public static boolean isFileExists(String path) {
        return path != null && new File(path).isFile();
    }

    /** Deletes the file at path; true when it is gone afterwards. */
    public static boolean deleteFile(String path) {
        if (path == null) {
            return false;
        }
        File file = new File(path);
        return !file.exists() || file.delete();
    }

    /** The original picture at path, when it is still on the device (null otherwise). */
    public static String prepareOriginal(String path) {
        return isFileExists(path) ? path : null;
    }

    public static boolean delete(String path) {
        return deleteFile(path);
    }

    /** Deletes everything under dir, and dir itself when containSelf. */
    public static boolean deleteDirectory(File dir, boolean containSelf) {
        File[] children = dir.listFiles();
        boolean ok = true;
        if (children != null) {
            for (File child : children) {
                ok &= child.isDirectory() ? deleteDirectory(child, true) : child.delete();
            }
        }
        if (containSelf) {
            ok &= dir.delete();
        }
        return ok;
    }

    /** Size in bytes of a file, or of everything under a directory. */
    public static long getDirSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getDirSize(child);
            }
        }
        return size;
    }

    public static long getSize(String path) {
        return path == null ? 0 : getDirSize(new File(path));
    }

    public static long getFileSize(String path) {
        return getSize(path);
    }

    /** The part after the last dot of the name, without the dot; "" when there is none. */
    public static String getExtension(String path) {
        if (path == null) {
            return "";
        }
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1);
    }

    public static String getFileExtension(String path) {
        return getExtension(path);
    }

    public static String getPathExtension(String path) {
        return getExtension(path);
    }

    /** The file type shown for a name: its extension in lower case. */
    public static String getFileType(String name) {
        return getExtension(name).toLowerCase();
    }

    /** Length of a video in milliseconds; 0 when it can't be read. */
    public static int getVideoDuration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration == null ? 0 : Integer.parseInt(duration);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (IOException | RuntimeException ignored) {
            }
        }
    }

    /** Copies src to dest (replacing it); true on success. */
    public static boolean copy(File src, File dest) {
        File parent = dest.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dest)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean copyFile(File src, File dest) {
        return copy(src, dest);
    }
}
