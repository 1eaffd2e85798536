package com.galvonex.log;

import android.content.Context;

import log.Logger;

/**
 * Upload of the app's logs on the user's request (settings). Logs go to logcat in this build and
 * no log files are kept, so there is nothing to send.
 */
public final class LogUploader {

    private static final LogUploader INSTANCE = new LogUploader();

    private LogUploader() {
    }

    public static LogUploader getInstance() {
        return INSTANCE;
    }

    public void uploadLog(Context context) {
        Logger.info("yzj-log", "log upload requested: no log files kept in this build");
    }
}
