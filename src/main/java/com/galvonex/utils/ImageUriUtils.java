/*
 * Turns a File into a Uri for sharing an image, choosing by API level between a FileProvider
 * content Uri, an existing MediaStore image row, a newly inserted MediaStore row and a plain file
 * Uri. getImageUri tries these in order and stops at the first non-null result, with getFileUri
 * serving both as a step and as the last fallback.
 */
package com.galvonex.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import java.io.File;

import config.AppContextHolder;
import util.FileUtils2;

public class ImageUriUtils {
    private static final String[] imageExtensions = {"png", "jpeg", "jpg", "bmp", "gif", "webp", "heif", "heic"};

    public static Uri getFileUri(File file) {
        Uri imageUri = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                Context applicationContext = AppContextHolder.getContext().getApplicationContext();
                imageUri = FileProvider.getUriForFile(applicationContext, applicationContext.getPackageName() + ".fileprovider", file);
            } catch (Exception e) {
                if (file.getAbsolutePath().startsWith("/")) {
                    imageUri = Uri.parse("file://" + file.getAbsolutePath());
                } else {
                    imageUri = Uri.parse(file.getAbsolutePath());
                }
            }
        } else {
            imageUri = Uri.fromFile(file);
        }
        return imageUri;
    }

    /**
     * Example: on API level P, for an existing "a.jpg" that MediaStore does not know, the query
     * returns null, the step for levels above P is skipped, and a new MediaStore row is inserted
     * for the path.
     */
    public static Uri getImageUri(Context context, File file) {
        int sdkInt = Build.VERSION.SDK_INT;
        Uri imageUri = null;

        if (sdkInt >= Build.VERSION_CODES.R) {
            imageUri = getFileUri(file);
        }

        String imagePath = file.getAbsolutePath();
        if (imageUri == null && sdkInt >= Build.VERSION_CODES.N && isImageFile(imagePath)) {
            imageUri = queryMediaUri(context, imagePath);
        }

        if (imageUri == null && sdkInt > Build.VERSION_CODES.P) {
            imageUri = getFileUri(file);
        }

        if (imageUri == null && (file.exists() && isImageFile(imagePath))) {
            imageUri = insertMediaUri(context, imagePath);
        }

        if (imageUri == null) {
            imageUri = getFileUri(file);
        }
        return imageUri;
    }

    /**
     * Looks up the image row whose DATA column equals the path and returns a content Uri built
     * from that row's _ID; a null cursor or no matching row gives null. The cursor is closed on
     * both paths.
     */
    private static Uri queryMediaUri(Context context, String imgPath) {
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] projection = {MediaStore.Images.Media._ID};

        String selection = MediaStore.Images.Media.DATA + "=? ";
        String[] selectionArgs = {imgPath};
        Cursor cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);

        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            Uri baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            return Uri.withAppendedPath(baseUri, "" + id);
        } else {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            return null;
        }
    }

    /**
     * Registers the path as a new row in the external image MediaStore and returns the Uri the
     * resolver gives for it.
     */
    private static Uri insertMediaUri(Context context, String imgPath) {
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, imgPath);

        ContentResolver resolver = context.getContentResolver();
        return resolver.insert(uri, values);
    }

    /**
     * Lower-cases the extension before comparing it with imageExtensions; a null or empty
     * extension gives false.
     */
    private static boolean isImageFile(String file) {
        String extension = FileUtils2.getExtension(file);
        if (!TextUtils.isEmpty(extension)) {
            extension = extension.toLowerCase();
            for (String item : imageExtensions) {
                if (TextUtils.equals(item, extension)) {
                    return true;
                }
            }
        }
        return false;
    }

}
