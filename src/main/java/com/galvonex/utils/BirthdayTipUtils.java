/*
 * Shows a one-time birthday tip popup below a given view. The AppPrefs flag is cleared before the
 * popup is built, so the tip appears at most once even if showing it fails afterwards.
 */
package com.galvonex.utils;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;

import com.HBIS.yzj.R;
import app.prefs.AppPrefs;
import com.galvonex.startup.YzjApplication;
import popup.TitleBarPopupWindow;

public class BirthdayTipUtils {

    public static void showBirthdayTip(int x, int y, View bottomBarView) {
        if (bottomBarView == null) {
            return;
        }
        if (AppPrefs.isShowSetBirthdayTip()) {
            AppPrefs.setShowSetBirthdayTip(false);
            TitleBarPopupWindow titleBarPopupWindow = new TitleBarPopupWindow(YzjApplication.getAppContextStatic(),
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                    R.style.adminlocation_popupwindow_anim /* 动画样式 */, x, y);
            if (!titleBarPopupWindow.isShowing()) {
                titleBarPopupWindow.getTextView().setText(R.string.tips_birthday);
                // A ColorDrawable with color 0 is fully transparent, so only the popup's own
                // content is visible. The drop-down is shifted 300 px right and 10 px up from the
                // anchor.
                titleBarPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
                titleBarPopupWindow.showAsDropDown(bottomBarView, 300, -10);
            }
        }
    }
}
