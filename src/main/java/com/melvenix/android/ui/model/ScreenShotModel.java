package com.melvenix.android.ui.model;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Screenshots taken while the app is in front: pages that want to know register a listener;
 * onScreenShot tells them the new picture's path. The main screen resets the record when it opens.
 */
public final class ScreenShotModel {

    /** Told about each screenshot taken. */
    public interface OnScreenShotListener {
        void onScreenShot(String filePath);
    }

    private static final ScreenShotModel INSTANCE = new ScreenShotModel();

    private final List<OnScreenShotListener> listeners = new CopyOnWriteArrayList<>();
    private String lastPath;

    private ScreenShotModel() {
    }

    public static ScreenShotModel getInstance() {
        return INSTANCE;
    }

    public void addListener(OnScreenShotListener listener) {
        listeners.add(listener);
    }

    public void removeListener(OnScreenShotListener listener) {
        listeners.remove(listener);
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
