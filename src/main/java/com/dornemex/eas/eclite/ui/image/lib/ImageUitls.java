/*
 * Answers image questions about file extensions and URLs through the file-type mapper, and turns a
 * picked photo into a JPEG whose long edge is at most MAX_EDGE. compressTo does the work in two
 * decodes. A bounds-only pass chooses a power-of-two sample size, and the real decode is then
 * scaled down exactly and written at QUALITY. compressToBytes sends the result to memory, and
 * compress sends it to a file in Folders.imageDir.
 */
package com.dornemex.eas.eclite.ui.image.lib;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import com.galvonex.utils.FileTypeMapper;
import com.galvonex.utils.YZJFileType;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;

import app.filemanager.FileIcons;

/**
 * Image helpers: file-type icons and tests by extension or URL, and JPEG compression of picked
 * photos (long edge at most 1280 px, quality 80).
 */
public class ImageUitls {
    /**
     * Long-edge limit in pixels; both the sample-size loop and the final scale aim at it.
     */
    private static final int MAX_EDGE = 1280;
    private static final int QUALITY = 80;

    public static class Folders {
        /** Scratch directory for images the app writes, with a trailing separator. */
        public static final String imageDir;

        static {
            // Runs once, when Folders is first touched; mkdirs has no effect when the directory
            // already exists.
            File dir = new File(System.getProperty("java.io.tmpdir"), "images");
            dir.mkdirs();
            imageDir = dir.getPath() + File.separator;
        }
    }

    public static int getFileIconRes(String ext, boolean big) {
        return getFileIconRes(ext, big, false, false);
    }

    /**
     * The type icon of a file extension; encrypted files get the locked variant. big and smartDoc
     * do not change the icon.
     */
    public static int getFileIconRes(String ext, boolean big, boolean encrypted, boolean smartDoc) {
        return FileIcons.getFileIcon(ext, encrypted, false, false, false);
    }

    public static boolean isImage(String ext) {
        return FileTypeMapper.getFileType(ext) == YZJFileType.IMAGE;
    }

    public static boolean isImageExt(String ext) {
        return isImage(ext);
    }

    /**
     * An http(s) URL whose path ends in an image extension.
     */
    public static boolean isImageUrl(String url) {
        if (!isWebUrl(url)) {
            return false;
        }
        String path = Uri.parse(url).getPath();
        // Uri.getPath drops the query and fragment, so a URL ending in b.png?w=1 gives the
        // extension png; a path with no dot is never an image.
        int dot = path == null ? -1 : path.lastIndexOf('.');
        return dot >= 0 && isImage(path.substring(dot + 1));
    }

    public static boolean isWebUrl(String url) {
        // Only these two prefixes count, compared case-sensitively; null and empty give false.
        return !TextUtils.isEmpty(url) && (url.startsWith("http://") || url.startsWith("https://"));
    }

    public static byte[] readBytes(String path) throws IOException {
        return Files.readAllBytes(new File(path).toPath());
    }

    public static byte[] compressToBytes(String path) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        compressTo(path, out);
        return out.toByteArray();
    }

    /**
     * Writes the compressed image into Folders.imageDir and returns its path.
     */
    public static String compress(String path) throws IOException {
        // The output name keeps the source name and adds .jpg, so photo.png becomes
        // compress_photo.png.jpg, and any file of that name is overwritten.
        File target = new File(Folders.imageDir, "compress_" + new File(path).getName() + ".jpg");
        try (OutputStream out = new FileOutputStream(target)) {
            compressTo(path, out);
        }
        return target.getPath();
    }

    /**
     * Both public compress methods end here; out is written but not closed, so closing it is the
     * caller's task.
     */
    private static void compressTo(String path, OutputStream out) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        // Reads only the size into bounds; no pixels are allocated.
        BitmapFactory.decodeFile(path, bounds);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        // Doubles the sample size while a decode at the next size would still have a long edge of
        // at least MAX_EDGE, so the decoded image never falls below the limit. For 4000x3000,
        // 4000/2 = 2000 ≥ 1280 gives 2, and 4000/4 = 1000 stops the loop, so the decode is about
        // 2000x1500. A file that is no image leaves the bounds unset, and the loop stays at 1.
        while (Math.max(bounds.outWidth, bounds.outHeight) / (options.inSampleSize * 2) >= MAX_EDGE) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // Null here means the file is missing or cannot be decoded as an image.
        if (bitmap == null) {
            throw new IOException("Not an image: " + path);
        }
        int longEdge = Math.max(bitmap.getWidth(), bitmap.getHeight());
        // Finishes the exact fit: 2000x1500 gets scale 0.64 and becomes 1280x960, while an image
        // already within the limit is written unscaled.
        if (longEdge > MAX_EDGE) {
            float scale = MAX_EDGE / (float) longEdge;
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                    Math.round(bitmap.getHeight() * scale), true);
        }
        // The output is always JPEG at QUALITY, whatever the source format was.
        bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out);
    }
}
