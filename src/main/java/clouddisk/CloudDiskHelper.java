package clouddisk;

import android.app.Activity;
import android.content.Intent;

import com.melvenix.android.domain.KdFileInfo;
import com.melvenix.android.ui.activity.MyFileActivity;

/**
 * Entry points into the user's files (the cloud disk).
 */
public final class CloudDiskHelper {

    private CloudDiskHelper() {
    }

    public static void openMyComputer(Activity activity) {
        Intent intent = new Intent(activity, MyFileActivity.class);
        intent.putExtra("type", "mycomputer");
        activity.startActivity(intent);
    }

    public static void openMyFiles(Activity activity, String title) {
        Intent intent = new Intent(activity, MyFileActivity.class);
        intent.putExtra("titleName", title);
        activity.startActivity(intent);
    }

    public static void saveToCloudDisk(Activity activity, KdFileInfo fileInfo) {
        Intent intent = new Intent(activity, MyFileActivity.class);
        intent.putExtra("saveFile", fileInfo);
        activity.startActivity(intent);
    }

    /** Adds the file to the favourites of my files. */
    public static void collect(Activity activity, KdFileInfo fileInfo) {
        Intent intent = new Intent(activity, MyFileActivity.class);
        intent.putExtra("collectFile", fileInfo);
        activity.startActivity(intent);
    }
}
