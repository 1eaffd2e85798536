package appcore;

import android.content.Context;

import java.io.File;

import config.AppContextHolder;

/**
 * The app's storage roots. Private data lives under the app's files and cache directories,
 * public data (that the user may reach) under the app's directories on external storage, or the
 * private ones when there is no external storage. Sub-directories are created on request.
 */
public final class AppPaths {

    /** Root of the app's public files: the app's directory on external storage. */
    public static final String rootPath = root(AppContextHolder.getContext()).getAbsolutePath();

    /** Where files kept on the device (downloads, received files) live. */
    public static final String LOCAL_ROOT = new File(rootPath, "LocalFile").getAbsolutePath();

    private AppPaths() {
    }

    private static File root(Context context) {
        File external = context.getExternalFilesDir(null);
        return external != null && external.getParentFile() != null ? external.getParentFile() : context.getFilesDir();
    }

    private static File ensure(File dir) {
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static File getRootDir(Context context) {
        return root(context);
    }

    public static String getRootPath(Context context) {
        return root(context).getAbsolutePath();
    }

    /** The app's private files, out of the user's reach. */
    public static File getPrivateRoot(Context context) {
        return ensure(new File(context.getFilesDir(), "private"));
    }

    /** The root of the signed-in users' own directories. */
    public static File getUserRoot(Context context) {
        return ensure(new File(getFilesRoot(context, true), "user"));
    }

    public static File getCacheRoot(Context context, boolean isPublic) {
        File external = isPublic ? context.getExternalCacheDir() : null;
        return external != null ? external : context.getCacheDir();
    }

    public static File getFilesRoot(Context context, boolean isPublic) {
        File external = isPublic ? context.getExternalFilesDir(null) : null;
        return external != null ? external : context.getFilesDir();
    }

    public static File getCacheDir(Context context) {
        return getCacheRoot(context, false);
    }

    public static File getDataDir(Context context, String name) {
        return ensure(new File(getFilesRoot(context, false), name));
    }

    public static File getSubDir(Context context, String name) {
        return getSubDir(context, name, true);
    }

    public static File getSubDir(Context context, String name, boolean isPublic) {
        return ensure(new File(getFilesRoot(context, isPublic), name));
    }

    public static String logDir() {
        return getDataDir(AppContextHolder.getContext(), "log").getAbsolutePath();
    }

    public static String externalLogDir() {
        return getSubDir(AppContextHolder.getContext(), "log", true).getAbsolutePath();
    }
}
