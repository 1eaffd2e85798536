package storage;

import android.content.Context;

import java.io.File;

import config.AppContextHolder;

/**
 * The app's private media folders under its files area: audio (voice messages and recordings),
 * images, and temp files copied from content uris. Each folder is made when first asked for.
 */
public final class AudioDirs {

    public static final String DIR = getDir();
    public static final String IMAGE_DIR = dir("image");
    public static final String tempDir = dir("temp");

    private AudioDirs() {
    }

    public static String getDir() {
        return dir("audio");
    }

    public static String getAudioDir() {
        return getDir();
    }

    private static String dir(String name) {
        Context context = AppContextHolder.getContext();
        File root = context.getExternalFilesDir(null);
        if (root == null) {
            root = context.getFilesDir();
        }
        File dir = new File(root, name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
