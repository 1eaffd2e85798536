package com.galvonex.utils;

import android.text.TextUtils;

import com.melvenix.android.domain.KdFileInfo;

import java.io.File;

/**
 * Paths of downloaded files: a file is kept in the given directory under its file id and
 * extension; while it downloads it is written to the same path with ".tmp" appended, and renamed
 * when done.
 */
public class DownloadFileUtils {

    public static String buildFilePath(boolean isPublic, String dir, KdFileInfo fileInfo) {
        String name = fileInfo.getFileId();
        if (TextUtils.isEmpty(name)) {
            name = fileInfo.getFileName();
        }
        String ext = fileInfo.getFileExt();
        if (!TextUtils.isEmpty(ext) && !name.endsWith("." + ext)) {
            name = name + "." + ext;
        }
        return new File(dir, name).getAbsolutePath();
    }

    public static String buildTempFilePath(boolean isPublic, String dir, KdFileInfo fileInfo) {
        return buildFilePath(isPublic, dir, fileInfo) + ".tmp";
    }

    public static boolean renameFile(String from, String to) {
        File target = new File(to);
        File parent = target.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        return new File(from).renameTo(target);
    }

    public static boolean moveFile(String from, String to) {
        return renameFile(from, to);
    }
}
