package com.melvenix.android.ui.model;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.util.ScreenshotUtils;
import config.AppContextHolder;

/**
 * Screenshots taken while the app is in front: pages that want to know register a listener, which
 * starts the watch of the device's stored pictures; onScreenShot tells them the new picture's path.
 * The main screen resets the record when it opens.
 */
public final class ScreenShotModel {

    /** Told about each screenshot taken. */
    public interface OnScreenShotListener {
        void onScreenShot(String filePath);
    }

    private static final ScreenShotModel INSTANCE = new ScreenShotModel();

    private final List<OnScreenShotListener> listeners = new CopyOnWriteArrayList<>();
    private String lastPath;
    private ContentObserver observer;
    private long watchedSince;

    private ScreenShotModel() {
    }

    public static ScreenShotModel getInstance() {
        return INSTANCE;
    }

    /** The first listener starts the watch of the pictures the device stores. */
    public void addListener(OnScreenShotListener listener) {
        listeners.add(listener);
        if (observer == null) {
            watch(AppContextHolder.getContext());
        }
    }

    /** The last listener gone, the watch stops. */
    public void removeListener(OnScreenShotListener listener) {
        listeners.remove(listener);
        if (listeners.isEmpty() && observer != null) {
            AppContextHolder.getContext().getContentResolver().unregisterContentObserver(observer);
            observer = null;
        }
    }

    /** Each picture stored from now on that ScreenshotUtils takes for a screenshot is told to the listeners. */
    private void watch(final Context context) {
        watchedSince = System.currentTimeMillis() / 1000;
        observer = new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange) {
                String[] columns = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME,
                        MediaStore.Images.Media.DATE_ADDED, MediaStore.Images.Media.DATE_TAKEN,
                        MediaStore.Images.Media.WIDTH, MediaStore.Images.Media.HEIGHT};
                try (Cursor newest = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        columns, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
                    if (newest != null && newest.moveToFirst() && ScreenshotUtils.isScreenshot(newest.getString(1),
                            watchedSince, newest.getLong(2), newest.getLong(3) / 1000, newest.getString(0),
                            newest.getInt(4), newest.getInt(5))) {
                        onScreenShot(newest.getString(0));
                    }
                } catch (SecurityException e) {
                    // the pictures may not be read: no screenshot is seen
                }
            }
        };
        context.getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, observer);
    }

    /** A screenshot was taken; the same picture is reported once. */
    public void onScreenShot(String filePath) {
        if (filePath == null || filePath.equals(lastPath)) {
            return;
        }
        lastPath = filePath;
        for (OnScreenShotListener listener : listeners) {
            listener.onScreenShot(filePath);
        }
    }

    public void reset() {
        lastPath = null;
    }
}
