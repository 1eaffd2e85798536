/*
 * Adds a retry entry point to the web-app update contract that loaders implement.
 */
package com.galvonex.web.ui;

import webapp.IUpdateWebApp;

public interface WebRetryCallback extends IUpdateWebApp {
    void onRetry();
}
