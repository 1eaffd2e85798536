/*
 * Copies a picture or video into an album folder and writes an EXIF date into the copy.
 * getImagePath turns a local path, or else a URL's cached file, into an export name chosen by
 * media type. moveImageToAlbum runs the copy inside an Rx emitter, then passes the resulting path
 * to handleMovedPath and any error to logMoveError. Files that are neither image nor video resolve
 * to null.
 */
package app.filemanager;

import android.text.TextUtils;

import com.galvonex.utils.MediaFileUtils;
import com.galvonex.utils.RxUtils;

import log.Logger;
import io.reactivex.Emitter;
import web.WebFileCache;

public class AlbumSaver {

    private static String resolvePath(String path) {
        if (FileOpenUtils.isImageFile(path)) {
            return MediaFileUtils.buildExportImageName(path);
        } else if (FileOpenUtils.isVideoFile(path)) {
            return MediaFileUtils.buildExportVideoName(path);
        } else {
            return null;
        }
    }

    public static String getImagePath(String path, String url) {
        // A non-empty path wins; the URL is consulted only when path is null or empty, and its
        // cached file path is resolved by the same media-type rule.
        if (!TextUtils.isEmpty(path)) {
            return resolvePath(path);
        } else if (!TextUtils.isEmpty(url)) {
            return resolvePath(WebFileCache.getFilePath(url));
        } else {
            return null;
        }
    }

    private static void emitMovedImage(String path, String url, String targetDir, Emitter emitter) throws Exception {
        String result = MediaFileUtils.copyToPicturesDir(targetDir, getImagePath(path, url));
        // RxJava 2 emitters reject null values with a NullPointerException, so a null result is
        // sent as "" and handleMovedPath then skips the EXIF step.
        emitter.onNext(TextUtils.isEmpty(result) ? "" : result);
        emitter.onComplete();
    }

    private static void handleMovedPath(String path) throws Exception {
        if (!TextUtils.isEmpty(path)) {
            MediaFileUtils.writeExifDate(path);
        }
    }

    private static void logMoveError(Throwable error) throws Exception {
        if (error != null) {
            Logger.i("Robin", "move img to album final:" + error.getMessage());
        }
    }

    public static void moveImageToAlbum(String targetDir, String path, String url) {
        // The three lambdas are the source that performs the copy, the consumer of the copied path
        // and the consumer of any error thrown while copying.
        RxUtils.<String>subscribeWithError(emitter -> emitMovedImage(path, url, targetDir, emitter), movedPath -> handleMovedPath(movedPath), error -> logMoveError(error));
    }

    /**
     * A downloaded picture or video also goes into the album; other files stay where they are.
     */
    public static void saveToAlbum(String path, String fileExt, String url) {
        // The file is the copy's source; its extension names the copy (IMG_export_..., VID_export_...).
        if (!TextUtils.isEmpty(path) && resolvePath(fileExt) != null) {
            moveImageToAlbum(path, fileExt, url);
        }
    }
}
