/*
 * Routes the logging module's calls to the app Logger, reports debug mode as off and supplies the
 * shared app context.
 */
package app.bridge;

import android.content.Context;

import config.AppContextHolder;

import log.Logger;

import logging.LogBridge;

public class LogBridgeImpl implements LogBridge {

    @Override
    public boolean isDebugMode() {
        return false;
    }

    @Override
    public Context getContext() {
        return AppContextHolder.getContext();
    }

    @Override
    public void log(String tag, String log) {
        Logger.log(tag, log);
    }
}
