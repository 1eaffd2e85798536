/*
 * Builds local cache paths for downloaded files from a KdFileInfo. Each path is the file name, an
 * underscore, then the file id or, when that is empty, an id made from the download URL. The final
 * path ends in the file extension and the temporary one in ".tmp", and renameFile moves a finished
 * temporary file onto the final path.
 */
package com.galvonex.utils;

import com.melvenix.android.domain.KdFileInfo;

import app.util.StringUtils3;
import codec.EncodeUtils;

import java.io.File;

public class KdFilePaths {

    static String buildFilePath(boolean isThumbnail, String dir, KdFileInfo file) {
        if (file == null) {
            return null;
        }

        String saveName = baseFileName(file) + "_"
                + resolveFileKey(isThumbnail, file);
        // dir is concatenated directly, so it must already end with a separator. Example: dir
        // "/cache/", name "a/b", id "42" and ext "pdf" give "/cache/a_b_42.pdf". A null name or
        // extension appears as the text "null".
        return dir + saveName + "." + toFileNameSegment(file.getFileExt());
    }

    static String buildTempFilePath(boolean isThumbnail, String dir, KdFileInfo file) {
        if (file == null) {
            return null;
        }

        String saveName = baseFileName(file) + "_"
                + resolveFileKey(isThumbnail, file);
        return dir + saveName + ".tmp";
    }

    private static String resolveFileKey(boolean isThumbnail, KdFileInfo file) {
        if (!StringUtils3.isNullOrEmpty(file.getFileId())) {
            return toFileNameSegment(file.getFileId());
        }

        // isThumbnail matters only here: it picks which download URL EncodeUtils.toId turns into
        // the key.
        return EncodeUtils.toId(file.getDownloadUrl(isThumbnail));
    }

    public static void renameFile(String savePath, String tempPath) {
        if (savePath == null || tempPath == null) {
            return;
        }

        File tempFile = new File(tempPath);
        File saveFile = new File(savePath);
        if (tempFile.exists()) {
            tempFile.renameTo(saveFile);
        }
    }

    private static String baseFileName(KdFileInfo file) {
        return toFileNameSegment(file.getFileName());
    }

    private static String toFileNameSegment(String name) {
        if (name == null) {
            return null;
        }
        // Both slash kinds become underscores, so a name cannot add directory levels to the path.
        return name.replace('/', '_').replace('\\', '_');
    }
}
