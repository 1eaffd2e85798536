/*
 * Builds absolute paths for where the app keeps its images, audio, video, files, caches and
 * databases, and creates most of them. Two nested helpers key per-account trees by openId and eid:
 * StorageDirs.getPrivateDir under the private root and UserDirs.getUserDir under the user root.
 * Both take the signed-in Me first, then the saved settings values, then the bare root. The public
 * getters add fixed sub-folders such as local/msg or webview/<name>. Most pass the result through
 * withTrailingSeparator so callers can append a file name directly. The paths depend on who is
 * signed in, so the same getter can return a different directory after an account change.
 */
package com.galvonex.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.melvenix.android.domain.KdFileInfo;
import com.dornemex.eas.eclite.model.Me;
import config.AppContextHolder;
import appcore.AppPaths;
import settings.SettingsStore;

import java.io.File;

public class AppDirs {

    /**
     * Gives <private>/video/webview/<videoPath>/ with the folder created. Example: "p1" gives
     * .../video/webview/p1/, while null or "" falls back to the folder "unknown". A videoPath that
     * contains separators makes nested folders.
     */
    public static String getPrivateVideoWebViewPath(String videoPath) {
        String videoDir = StorageDirs.getPrivateDir("video").getAbsolutePath();
        File cacheRoot = new File(videoDir, "webview");
        File videoFile = new File(cacheRoot, TextUtils.isEmpty(videoPath) ? "unknown" : videoPath);
        ensureDir(videoFile);
        return withTrailingSeparator(videoFile.getAbsolutePath());
    }

    /**
     * Same layout as the private variant, but rooted in the user tree from UserDirs.
     */
    public static String getUserVideoWebViewPath(String videoPath) {
        String videoDir = UserDirs.getUserDir("video").getAbsolutePath();
        File cacheRoot = new File(videoDir, "webview");
        File videoFile = new File(cacheRoot, TextUtils.isEmpty(videoPath) ? "unknown" : videoPath);
        ensureDir(videoFile);
        return withTrailingSeparator(videoFile.getAbsolutePath());
    }

    /**
     * Built by hand as <external storage>/Android/data/<package>. It is returned as a File and is
     * not created or checked here.
     */
    public static File getExternalDataDir() {
        Context context = AppContextHolder.getContext();
        File sdcard = Environment.getExternalStorageDirectory();
        File root = new File(sdcard, "Android");
        File data = new File(root, "data");
        return new File(data, context.getPackageName());
    }

    /**
     * Gives <user>/file/download/, created if missing.
     */
    public static String getUserDownloadPath() {
        String fileDir = UserDirs.getUserDir("file").getAbsolutePath();
        File downloadDir = new File(fileDir, "download");
        ensureDir(downloadDir);
        return withTrailingSeparator(downloadDir.getAbsolutePath());
    }

    public static String getImageCacheDir() {
        File dir = StorageDirs.getPrivateDir("imagecache");
        ensureDir(dir);
        return withTrailingSeparator(dir.getAbsolutePath());
    }

    /**
     * Delegates so that this path and getUserDownloadPath always name the same folder.
     */
    public static String getDownloadDir() {
        return getUserDownloadPath();
    }

    /** Where a downloaded video is kept in dir: its file name (the same in a mixed-cloud build). */
    public static String getVideoFilePath(boolean mixedCloud, String dir, KdFileInfo fileInfo) {
        // Example: dir "/a" with file name "v.mp4" gives "/a/v.mp4"; an existing trailing
        // separator is not doubled.
        return withTrailingSeparator(dir) + fileInfo.getFileName();
    }

    public static String getVoiceMeetingRecordPath() {
        Context context = AppContextHolder.getContext();
        // Comes from AppPaths' data directory, not the account-keyed trees, so every account
        // shares it.
        String path = AppPaths.getDataDir(context, "voiceMeetingRecord").getAbsolutePath();
        ensureDir(new File(path));
        return withTrailingSeparator(path);
    }

    /**
     * mkdirs also creates missing parents. Its result is not checked, so a path is returned
     * whether or not creation succeeded.
     */
    private static void ensureDir(File file) {
        if (!file.exists()) file.mkdirs();
    }

    private static String withTrailingSeparator(String p) {
        // Null or "" gives null. "/a" becomes "/a/", and "/a/" is returned unchanged.
        if (TextUtils.isEmpty(p)) return null;
        if (!p.endsWith(File.separator)) {
            return p + File.separator;
        } else {
            return p;
        }
    }

    /** The directory a user's recordings from web pages go to. */
    public static String getVoiceDir(String userId) {
        // Gives <private>/audio/<userId>/record/, which adds a per-user level below the account
        // folder that getPrivateDir already picks.
        File dir = new File(StorageDirs.getPrivateDir("audio"), userId + File.separator + "record");
        ensureDir(dir);
        return withTrailingSeparator(dir.getAbsolutePath());
    }

    /**
     * Gives <private>/audio/local/msg/, created if missing; the other *MsgPath getters follow this
     * local/msg pattern for their media type.
     */
    public static String getPrivateAudioMsgPath() {
        String audioDir = StorageDirs.getPrivateDir("audio").getAbsolutePath();
        File cacheRoot = new File(audioDir, "local");
        File msgDir = new File(cacheRoot, "msg");
        ensureDir(msgDir);
        return withTrailingSeparator(msgDir.getAbsolutePath());
    }

    public static String getPrivateImageMsgPath() {
        String imageDir = StorageDirs.getPrivateDir("image").getAbsolutePath();
        File cacheRoot = new File(imageDir, "local");
        File msgDir = new File(cacheRoot, "msg");
        ensureDir(msgDir);
        return withTrailingSeparator(msgDir.getAbsolutePath());
    }

    /**
     * The User* getters differ from the Private* ones only in their root: AppPaths.getUserRoot
     * instead of getPrivateRoot. Both are then keyed by account.
     */
    public static String getUserImageMsgPath() {
        String imageDir = UserDirs.getUserDir("image").getAbsolutePath();
        File cacheRoot = new File(imageDir, "local");
        File msgDir = new File(cacheRoot, "msg");
        ensureDir(msgDir);
        return withTrailingSeparator(msgDir.getAbsolutePath());
    }

    public static String getPrivateVideoMsgPath() {
        String videoDir = StorageDirs.getPrivateDir("video").getAbsolutePath();
        File cacheRoot = new File(videoDir, "local");
        File msgDir = new File(cacheRoot, "msg");
        ensureDir(msgDir);
        return withTrailingSeparator(msgDir.getAbsolutePath());
    }

    public static String getUserVideoMsgPath() {
        String videoDir = UserDirs.getUserDir("video").getAbsolutePath();
        File cacheRoot = new File(videoDir, "local");
        File msgDir = new File(cacheRoot, "msg");
        ensureDir(msgDir);
        return withTrailingSeparator(msgDir.getAbsolutePath());
    }

    /**
     * Gives <user>/image/local/.checkin/; the folder name starts with a dot.
     */
    public static String getUserCheckinPath() {
        String imageDir = UserDirs.getUserDir("image").getAbsolutePath();
        File cacheRoot = new File(imageDir, "local");
        File msgDir = new File(cacheRoot, ".checkin");
        ensureDir(msgDir);
        return withTrailingSeparator(msgDir.getAbsolutePath());
    }

    public static String getPrivateAudioLocalPath() {
        String audioDir = StorageDirs.getPrivateDir("audio").getAbsolutePath();
        File audioLocalDir = new File(audioDir, "local");
        ensureDir(audioLocalDir);
        return withTrailingSeparator(audioLocalDir.getAbsolutePath());
    }

    /**
     * Gives <private>/file/local/, despite the variable name.
     */
    public static String getPrivateFileLocalPath() {
        String fileDir = StorageDirs.getPrivateDir("file").getAbsolutePath();
        File audioLocalDir = new File(fileDir, "local");
        ensureDir(audioLocalDir);
        return withTrailingSeparator(audioLocalDir.getAbsolutePath());
    }

    public static String getUserImageLocalPath() {
        String imageDir = UserDirs.getUserDir("image").getAbsolutePath();
        File localDir = new File(imageDir, "local");
        ensureDir(localDir);
        return withTrailingSeparator(localDir.getAbsolutePath());
    }

    public static String getUserVideoLocalPath() {
        String videoDir = UserDirs.getUserDir("video").getAbsolutePath();
        File localDir = new File(videoDir, "local");
        ensureDir(localDir);
        return withTrailingSeparator(localDir.getAbsolutePath());
    }

    /**
     * Same webview/<name> scheme as the video getters, with "unknown" used for an empty name.
     */
    public static String getPrivateAudioWebViewPath(String audioPath) {
        String audioDir = StorageDirs.getPrivateDir("audio").getAbsolutePath();
        File cacheRoot = new File(audioDir, "webview");
        File audioFile = new File(cacheRoot, TextUtils.isEmpty(audioPath) ? "unknown" : audioPath);
        ensureDir(audioFile);
        return withTrailingSeparator(audioFile.getAbsolutePath());
    }

    public static String getUserAudioWebViewPath(String audioPath) {
        String audioDir = UserDirs.getUserDir("audio").getAbsolutePath();
        File cacheRoot = new File(audioDir, "webview");
        File audioFile = new File(cacheRoot, TextUtils.isEmpty(audioPath) ? "unknown" : audioPath);
        ensureDir(audioFile);
        return withTrailingSeparator(audioFile.getAbsolutePath());
    }

    public static String getPrivateImageWebViewPath(String imagePath) {
        String imageDir = StorageDirs.getPrivateDir("image").getAbsolutePath();
        File cacheRoot = new File(imageDir, "webview");
        File imageFile = new File(cacheRoot, TextUtils.isEmpty(imagePath) ? "unknown" : imagePath);
        ensureDir(imageFile);
        return withTrailingSeparator(imageFile.getAbsolutePath());
    }

    public static String getUserImageWebViewPath(String imagePath) {
        String imageDir = UserDirs.getUserDir("image").getAbsolutePath();
        File cacheRoot = new File(imageDir, "webview");
        File imageFile = new File(cacheRoot, TextUtils.isEmpty(imagePath) ? "unknown" : imagePath);
        ensureDir(imageFile);
        return withTrailingSeparator(imageFile.getAbsolutePath());
    }

    public static String getMiniAppPath() {
        Context context = AppContextHolder.getContext();
        // Unlike most getters here, this one does not call ensureDir; whether the folder exists is
        // left to AppPaths.getSubDir.
        File miniApp = AppPaths.getSubDir(context, "miniapp", true);
        return withTrailingSeparator(miniApp.getAbsolutePath());
    }

    @Deprecated
    public static String getAttachmentPath() {
        // With isPublic false, getNamedCacheDir does not create the folder, so the deprecated
        // cache paths may not exist yet when returned.
        File dir = StorageDirs.getNamedCacheDir("Attachment", false);
        return withTrailingSeparator(dir.getAbsolutePath());
    }

    @Deprecated
    public static String getWebViewImageCachePath() {
        File dir = StorageDirs.getNamedCacheDir("WebViewImageCache", false);
        return withTrailingSeparator(dir.getAbsolutePath());
    }

    @Deprecated
    public static String getImagesPath() {
        File dir = StorageDirs.getNamedCacheDir("Images", false);
        return withTrailingSeparator(dir.getAbsolutePath());
    }

    @Deprecated
    public static String getKdEmpPath() {
        File dir = StorageDirs.getNamedCacheDir("kd_emp", false);
        return withTrailingSeparator(dir.getAbsolutePath());
    }

    @Deprecated
    public static String getUserLocalFilePath() {
        Context context = AppContextHolder.getContext();
        File localFile = AppPaths.getSubDir(context, "LocalFile", false);
        return withTrailingSeparator(localFile.getAbsolutePath());
    }

    @Deprecated
    public static String getPrivateLocalFilePath() {
        File dir = StorageDirs.getNamedCacheDir("LocalFile", false);
        return withTrailingSeparator(dir.getAbsolutePath());
    }

    @Deprecated
    public static String getMediaPath() {
        File dir = StorageDirs.getNamedCacheDir("media", false);
        return withTrailingSeparator(dir.getAbsolutePath());
    }

    @Deprecated
    public static String getVideoCompressPath() {
        File dir = StorageDirs.getNamedCacheDir("videoCompress", false);
        return withTrailingSeparator(dir.getAbsolutePath());
    }

    static String getNamedPath(String path) {
        // With isPublic true, getNamedFilesDir creates the folder before it is returned.
        File dir = StorageDirs.getNamedFilesDir(path, true);
        return withTrailingSeparator(dir.getAbsolutePath());
    }

    public static String getUpdateAppPath() {
        // With isPublic true, the cache folder is created.
        File dir = StorageDirs.getNamedCacheDir("updateApp", true);
        return withTrailingSeparator(dir.getAbsolutePath());
    }

    public static String getPrivateRootPath() {
        // A null name makes getPrivateDir return the account folder itself, with no sub-folder.
        File dir = StorageDirs.getPrivateDir(null);
        return withTrailingSeparator(dir.getAbsolutePath());
    }

    /** The app's private cache directory (its contents are cache, the directory stays). */
    public static String getPrivateRootCachePath() {
        // Does not depend on the signed-in account, unlike the private and user trees.
        return withTrailingSeparator(AppPaths.getCacheDir(AppContextHolder.getContext()).getAbsolutePath());
    }

    public static String getUserRootPath() {
        File dir = UserDirs.getUserDir(null);
        return withTrailingSeparator(dir.getAbsolutePath());
    }

    public static String getWebTaskPath() {
        String imagePath = UserDirs.getUserDir("webTask").getAbsolutePath();
        return withTrailingSeparator(imagePath);
    }

    public static String getDatabasePath() {
        // getLightAppPath has no trailing separator, so one is added. The result
        // <private>/lightapp/database ends without a separator and reads as a file path.
        String prefix = getLightAppPath();
        return withTrailingSeparator(prefix) + "database";
    }

    public static String getLightAppPath() {
        File dir = StorageDirs.getPrivateDir("lightapp");
        // Returned without a trailing separator, unlike most getters here.
        return dir.getAbsolutePath();
    }

    public static String getAdsPath() {
        File dir = StorageDirs.getNamedCacheDir("ads", true);
        return withTrailingSeparator(dir.getAbsolutePath());
    }

    public static String getPrivateWebViewImageCachePath() {
        // Account-keyed and created by getPrivateDir, unlike the deprecated
        // getWebViewImageCachePath, which sits in the cache root.
        File dir = StorageDirs.getPrivateDir("WebViewImageCache");
        return withTrailingSeparator(dir.getAbsolutePath());
    }

    public static String getKdFilePath(boolean isPublic, String suffix, KdFileInfo fileInfo) {
        return DownloadFileUtils.buildFilePath(isPublic, suffix, fileInfo);
    }

    public static String getKdFileCachePath(boolean isPublic, String suffix, KdFileInfo fileInfo) {
        return DownloadFileUtils.buildTempFilePath(isPublic, suffix, fileInfo);
    }

    public static String getTempDirPath() {
        // getPrivateDir creates <private>/temp before it is returned.
        File dir = StorageDirs.getPrivateDir("temp");
        return withTrailingSeparator(dir.getAbsolutePath());
    }

    /** The temp directory, or the page's own sub-directory of it when a save path is given. */
    public static String getTempDir(String savePath) {
        return subDirOf(getTempDirPath(), savePath);
    }

    public static String getFileDir() {
        File dir = StorageDirs.getPrivateDir("file");
        ensureDir(dir);
        return withTrailingSeparator(dir.getAbsolutePath());
    }

    public static String getVideoDir() {
        File dir = StorageDirs.getPrivateDir("video");
        ensureDir(dir);
        return withTrailingSeparator(dir.getAbsolutePath());
    }

    /** The videos of a light app's page (its save path), where MediaFileUtils.findLocalFile looks for them. */
    public static String getVideoDir(String savePath) {
        // An empty savePath gives webview/unknown/, not the video folder itself, which differs
        // from getTempDir.
        return getUserVideoWebViewPath(savePath);
    }

    /** base itself when no save path is given, else its sub-directory savePath (made if missing). */
    private static String subDirOf(String base, String savePath) {
        if (TextUtils.isEmpty(savePath)) {
            return base;
        }
        // Example: base "/t/" with savePath "p1" gives "/t/p1/", created if missing.
        File dir = new File(base, savePath);
        ensureDir(dir);
        return withTrailingSeparator(dir.getAbsolutePath());
    }

    public static String getVideoTempDir() {
        // Gives <private>/video/temp/, created if missing.
        File dir = new File(StorageDirs.getPrivateDir("video"), "temp");
        ensureDir(dir);
        return withTrailingSeparator(dir.getAbsolutePath());
    }

    /** Where pictures the app takes or builds are kept (the private image directory). */
    public static String getImageDir() {
        return getPrivateImagePath();
    }

    /** The image directory of the signed-in user (userId is that user; UserDirs keys on the account). */
    public static String getImageDir(String userId) {
        File dir = UserDirs.getUserDir("image");
        ensureDir(dir);
        return withTrailingSeparator(dir.getAbsolutePath());
    }

    /** Photos taken with the camera for the signed-in user. */
    public static String getCameraDir() {
        File dir = UserDirs.getUserDir("camera");
        ensureDir(dir);
        return withTrailingSeparator(dir.getAbsolutePath());
    }

    /** The public pictures folder that saved images go to. */
    public static String getPictureDir() {
        // A folder named yzj in the shared public Pictures directory, the same for every account.
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "yzj");
        ensureDir(dir);
        return withTrailingSeparator(dir.getAbsolutePath());
    }

    public static String getPrivateImagePath() {
        // No ensureDir call is needed because getPrivateDir has already created the folder.
        File dir = StorageDirs.getPrivateDir("image");
        return withTrailingSeparator(dir.getAbsolutePath());
    }

    public static String getGlidePath() {
        // Not created here, since isPublic is false.
        File dir = StorageDirs.getNamedCacheDir("glide", false);
        return withTrailingSeparator(dir.getAbsolutePath());
    }

    public static String getHomeMenuPath() {
        Context context = AppContextHolder.getContext();
        File localFile = AppPaths.getSubDir(context, "homeMenu", false);
        return withTrailingSeparator(localFile.getAbsolutePath());
    }

    //获取应用私有目录根目录/data/data/包名
    public static File getAppDataRootDir() {
        Context context = AppContextHolder.getContext();
        String packageName = context.getPackageName();

        // Built from the package name alone; nothing is created or checked.
        return new File("/data/data/", packageName);
    }

    //获取应用私有目录根目录/data/data/包名
    public static String getAppDataRootPath() {
        File dir = getAppDataRootDir();
        return withTrailingSeparator(dir.getAbsolutePath());
    }

    /**
     * Resolves folders under the cache root, files root and private root from AppPaths.
     */
    private static class StorageDirs {

        /**
         * The root comes from AppPaths.getCacheRoot, chosen by isPublic. The folder is created
         * only when isPublic is true.
         */
        private static File getNamedCacheDir(String name, boolean isPublic) {
            Context context = AppContextHolder.getContext();
            File cacheDir = AppPaths.getCacheRoot(context, isPublic);
            File result = new File(cacheDir, name);
            if (isPublic) {
                AppDirs.ensureDir(result);
            }
            return result;
        }

        /**
         * Same rule as getNamedCacheDir, but under AppPaths.getFilesRoot.
         */
        private static File getNamedFilesDir(String name, boolean isPublic) {
            Context context = AppContextHolder.getContext();
            File filesDir = AppPaths.getFilesRoot(context, isPublic);
            File result = new File(filesDir, name);
            if (isPublic) {
                AppDirs.ensureDir(result);
            }
            return result;
        }

        // 按当前用户的openId/eid分目录，取不到时使用已保存的值，再取不到则用根目录
        private static File getPrivateDir(String name) {
            Context context = AppContextHolder.getContext();
            Me me = Me.get();
            String oldOpenId = SettingsStore.getInstance().getString("xt_openId");
            String oldEid = SettingsStore.getInstance().getString("open_eid");
            File result;
            // A branch is taken only when both ids are non-empty. A signed-in Me wins even if the
            // saved values differ. Example: openId "o1", eid "e1", name "image" gives
            // <privateRoot>/o1/e1/image.
            if (me != null && !TextUtils.isEmpty(me.openId) && !TextUtils.isEmpty(me.open_eid)) {
                File privateDir = AppPaths.getPrivateRoot(context);
                File openId = new File(privateDir, me.openId);
                result = new File(openId, me.open_eid);
            } else if (!TextUtils.isEmpty(oldEid) && !TextUtils.isEmpty(oldOpenId)) {
                File privateDir = AppPaths.getPrivateRoot(context);
                File openId = new File(privateDir, oldOpenId);
                result = new File(openId, oldEid);
            } else {
                result = AppPaths.getPrivateRoot(context);
            }
            if (!TextUtils.isEmpty(name)) {
                result = new File(result, name);
            }
            // Runs on every call, so every getter built on this helper gets its folder created.
            AppDirs.ensureDir(result);
            return result;
        }
    }

    /**
     * Repeats the account-keyed layout of getPrivateDir under AppPaths.getUserRoot, so the private
     * and user trees use the same openId/eid layout.
     */
    private static class UserDirs {

        // 按当前用户的openId/eid分目录，取不到时使用已保存的值，再取不到则用根目录
        private static File getUserDir(String name) {
            Context context = AppContextHolder.getContext();
            Me me = Me.get();
            String oldOpenId = SettingsStore.getInstance().getString("xt_openId");
            String oldEid = SettingsStore.getInstance().getString("open_eid");
            File result;
            if (me != null && !TextUtils.isEmpty(me.openId) && !TextUtils.isEmpty(me.open_eid)) {
                File userDir = AppPaths.getUserRoot(context);
                File openId = new File(userDir, me.openId);
                result = new File(openId, me.open_eid);
            } else if (!TextUtils.isEmpty(oldEid) && !TextUtils.isEmpty(oldOpenId)) {
                File userDir = AppPaths.getUserRoot(context);
                File openId = new File(userDir, oldOpenId);
                result = new File(openId, oldEid);
            } else {
                result = AppPaths.getUserRoot(context);
            }
            if (!TextUtils.isEmpty(name)) {
                result = new File(result, name);
            }
            AppDirs.ensureDir(result);
            return result;
        }
    }
}
