/*
 * Opens the file screen (MyFileActivity) in different modes chosen by intent extras, or saves a
 * file to the cloud disk over the network. Each opener builds a fresh intent on the given activity
 * and starts it; saveToCloudDisk sends a request whose outcome is only shown as a toast.
 */
package clouddisk;

import android.app.Activity;
import android.content.Intent;

import com.HBIS.yzj.R;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.network.NetManager;
import com.galvonex.networksdk.network.Response;
import com.galvonex.request.SaveCloudDiskRequest;
import com.galvonex.response.FileCloudDiskResp;
import com.melvenix.android.domain.KdFileInfo;
import com.melvenix.android.ui.activity.MyFileActivity;

import app.util.ToastUtils;

/**
 * Entry points into the user's files (the cloud disk).
 */
public final class CloudDiskHelper {

    private CloudDiskHelper() {
    }

    public static void openMyComputer(Activity activity) {
        Intent intent = new Intent(activity, MyFileActivity.class);
        // The "type" extra set to "mycomputer" selects the my-computer view of the file screen.
        intent.putExtra("type", "mycomputer");
        activity.startActivity(intent);
    }

    public static void openMyFiles(Activity activity, String title) {
        Intent intent = new Intent(activity, MyFileActivity.class);
        // Only the title is passed here; no "type" extra is set.
        intent.putExtra("titleName", title);
        activity.startActivity(intent);
    }

    /** Saves the file into the user's cloud disk (SaveCloudDiskRequest) and tells the outcome. */
    public static void saveToCloudDisk(Activity activity, KdFileInfo fileInfo) {
        SaveCloudDiskRequest request = new SaveCloudDiskRequest(new Response.ResponseListener<FileCloudDiskResp>() {
            @Override
            protected void onSuccess(FileCloudDiskResp response) {
                // Success and failure are reported only as a toast on the calling activity;
                // nothing is returned to the caller.
                ToastUtils.showToast(activity, R.string.save_success);
            }

            @Override
            protected void onError(NetworkException exception) {
                ToastUtils.showToast(activity, R.string.save_failed);
            }
        }, null);
        // Only the file id is sent; the second parameter is left null.
        request.setParams(fileInfo.getFileId(), null);
        NetManager.getInstance().sendRequest(request);
    }

    /** Adds the file to the favourites of my files. */
    public static void collect(Activity activity, KdFileInfo fileInfo) {
        Intent intent = new Intent(activity, MyFileActivity.class);
        // The whole file info travels as the "collectFile" extra, so KdFileInfo must be storable
        // in an intent.
        intent.putExtra("collectFile", fileInfo);
        activity.startActivity(intent);
    }
}
