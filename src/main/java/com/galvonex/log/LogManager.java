package com.galvonex.log;

import android.app.Application;

import log.Logger;

/**
 * Automatic log upload, started on coming to the foreground when the team turns it on
 * (TeamConfig.isAutoUploadLog); there is no log server in this build, so logs stay on the device.
 */
public final class LogManager {

    private static final LogManager INSTANCE = new LogManager();

    private LogManager() {
    }

    public static LogManager getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        Logger.info("yzj-log", "auto upload requested for " + application.getPackageName());
    }
}
