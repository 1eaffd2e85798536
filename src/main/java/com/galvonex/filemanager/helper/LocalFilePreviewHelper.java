package com.galvonex.filemanager.helper;

import android.app.Activity;
import android.view.View;

import com.HBIS.yzj.R;
import com.dornemex.eas.eclite.cache.MsgCacheItem;
import com.dornemex.eas.eclite.model.RecMessageItem;
import com.melvenix.android.domain.KdFileInfo;

import app.audio.CollectionHelper;
import app.filemanager.FileOpenUtils;
import app.util.LoadingDialogs;
import app.util.ToastUtils;

/**
 * Actions of the bottom bar of the local file preview page.
 */
public class LocalFilePreviewHelper {

    public static void hideBottomBar(View bottomBar) {
        if (bottomBar != null) {
            bottomBar.setVisibility(View.GONE);
        }
    }

    public static void showBottomBar(View bottomBar) {
        if (bottomBar != null) {
            bottomBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Collects the file message the file came from.
     */
    public static void collectFile(Activity activity, KdFileInfo fileInfo) {
        RecMessageItem item = fileInfo == null ? null : MsgCacheItem.loadMsg(fileInfo.getGroupId(), fileInfo.getMsgId());
        if (item == null) {
            ToastUtils.show(activity, R.string.collection_fail);
            return;
        }
        CollectionHelper.collectMessage(activity, item);
    }

    /**
     * Shares the local copy with another app.
     */
    public static void showMoreOptions(Activity activity, KdFileInfo fileInfo) {
        FileOpenUtils.openOrShareFile(activity, fileInfo, true);
    }

    /**
     * Drops the loading dialog a pending collect request shows.
     */
    public static void release(Activity activity) {
        LoadingDialogs.getInstance().dismiss();
    }
}
