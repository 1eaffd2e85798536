/*
 * Helpers for opening office files with WPS: recognising PowerPoint-family file names, checking
 * that the WPS package is installed and offering its market page when it isn't, and checking or
 * requesting the storage write permission.
 */
package com.galvonex.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;

import com.HBIS.yzj.R;
import com.galvonex.utils.dialog.DialogUtils;
import com.galvonex.utils.dialog.MyDialogBase;

import app.util.IntentLauncher;
import app.util.ResourceUtils;
import app.util.WpsHelper;

public class OfficeFileUtils {

    public static boolean isPptFile(String name) {
        if (TextUtils.isEmpty(name)) {
            return false;
        }

        // Only the text after the last dot counts, compared without case against nine presentation
        // extensions: Deck.PPTX matches, while a name with no dot or ending in a dot doesn't.
        if (name.contains(".")) {
            String fileExt = name.substring(name.lastIndexOf(".") + 1);
            return "pptx".equalsIgnoreCase(fileExt)
                    || "ppt".equalsIgnoreCase(fileExt)
                    || "pot".equalsIgnoreCase(fileExt)
                    || "potx".equalsIgnoreCase(fileExt)
                    || "pps".equalsIgnoreCase(fileExt)
                    || "ppsx".equalsIgnoreCase(fileExt)
                    || "dpt".equalsIgnoreCase(fileExt)
                    || "pptm".equalsIgnoreCase(fileExt)
                    || "potm".equalsIgnoreCase(fileExt);
        }

        return false;
    }

    public static boolean checkWpsInstalled(final Activity activity, final boolean finishOnClick) {
        // When the package is missing, the dialog is shown and false is returned at once, before
        // the user answers. Cancel finishes the activity only when finishOnClick is set, and OK
        // opens the package's market page first.
        if (!ResourceUtils.isPackageInstalled(activity, "cn.wps.moffice_eng")) {
            DialogUtils.showTwoButtonDialog(activity,
                    ResourceUtils.getString(R.string.warm_tips_im),
                    ResourceUtils.getString(R.string.scheme_out_no_install, WpsHelper.appName),
                    ResourceUtils.getString(R.string.btn_dialog_cancel),
                    new MyDialogBase.DialogClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (finishOnClick) {
                                activity.finish();
                            }
                        }
                    },
                    ResourceUtils.getString(R.string.btn_dialog_ok),
                    new MyDialogBase.DialogClickListener() {
                        @Override
                        public void onClick(View v) {
                            IntentLauncher.openMarketApp(activity, "cn.wps.moffice_eng");
                            if (finishOnClick) {
                                activity.finish();
                            }
                        }
                    });
            return false;
        }
        return true;
    }


    /**
     * Whether the app may write files to shared storage; when it may not, the permission is asked
     * for and false returned (the user repeats the action once it is granted).
     */
    public static boolean checkPermission(final Activity activity, final boolean finishOnClick) {
        // From Android Q on, true is returned with no check and no request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || ContextCompat.checkSelfPermission(activity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        // Request code 0; the answer arrives in the activity's onRequestPermissionsResult, not
        // here.
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
        return false;
    }
}
