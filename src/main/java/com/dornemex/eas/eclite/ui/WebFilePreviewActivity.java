package com.dornemex.eas.eclite.ui;

import android.app.Activity;

import com.galvonex.web.ui.LightAppUIHelper;
import com.melvenix.android.domain.KdFileInfo;

/**
 * The online preview of a shared file. The page is the web container (WebActivity) on the
 * preview address of the file's detail, titled with the file's name.
 */
public final class WebFilePreviewActivity {

    private WebFilePreviewActivity() {
    }


    public static void launch(Activity activity, KdFileInfo fileInfo) {
        LightAppUIHelper.goToUrl(activity, fileInfo.getYzjPreviewUrl(), fileInfo.getFileName());
    }
}
