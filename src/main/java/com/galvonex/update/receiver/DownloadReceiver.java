/*
 * Logs each update-download broadcast it receives, as the intent's URI, under the yzj-update tag,
 * and does nothing else.
 */
package com.galvonex.update.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import log.Logger;

/**
 * Hears the update downloader's broadcasts ("com.galvonex.downloadsdk.update.DOWNLOAD_BROADCAST").
 */
public class DownloadReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.info("yzj-update", "download broadcast: " + intent.toUri(0));
    }
}
