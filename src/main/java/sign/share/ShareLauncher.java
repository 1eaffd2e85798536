/*
 * Starts photo screens for a result. b and a open the photo-share flow with group, location,
 * watermark and clock options. c and d open a camera-only picker after a permission check, and e
 * opens an album picker straight away.
 */
package sign.share;

import android.app.Activity;

import com.galvonex.face.data.SignWaterMark;

import java.io.Serializable;

import checker.PermissionChecker;
import callback.CheckCallback;
import photo.PhotoPickRequest;
import photo.PhotoShareRequest;

public class ShareLauncher {

    public static void b(Activity activity, Serializable serializable, boolean showLocation, boolean extraFlag, long groupId, SignWaterMark signWaterMark, boolean shouldShowClockSelector, int requestCode) {
        // 发送拍照分享
        PhotoShareRequest.with(activity)
                .setGroupId(groupId)
                .setShowLocation(showLocation)
                .setWaterMark(signWaterMark)
                .setExtra(serializable)
                .setExtraFlag(extraFlag)
                .setShowClockSelector(shouldShowClockSelector)
                .start(requestCode);
    }

    /**
     * 打开拍照分享组件，去拍照
     *
     * @param signWaterMark          水印配置项
     */
    public static void a(Activity activity, boolean showLocation, long groupId, SignWaterMark signWaterMark, boolean shouldShowClockSelector, int clockType) {
        // Calls b with no extra payload and extraFlag false.
        b(activity, null, showLocation, false, groupId, signWaterMark, shouldShowClockSelector, clockType);
    }

    public static void c(final Activity activity, final int requestCode) {
        PermissionChecker.check(activity, new CheckCallback() {

            @Override
            public void onResult(int result) {
                // The picker starts only when the checker reports 101; any other result ends here
                // without opening anything.
                if (result == 101) {
                    PhotoPickRequest.with(activity)
                            .setUseAlbum(false)
                            .start(requestCode);
                }
            }
        });
    }

    public static void d(final Activity activity, final int requestCode) {
        PermissionChecker.check(activity, new CheckCallback() {

            @Override
            public void onResult(int result) {
                if (result == 101) {
                    PhotoPickRequest.with(activity)
                            .setOption(true)
                            .setUseAlbum(false)
                            .start(requestCode);
                }
            }
        });
    }

    public static void e(final Activity activity, final int requestCode) {
        // Album mode is requested without any permission check.
        PhotoPickRequest.with(activity)
                .setUseAlbum(true)
                .start(requestCode);
    }

    /** Opens the face page to enrol the user's face, with no permission check first. */
    public static void launch(Activity activity, int requestCode) {
        // Builds the same request as d: option on, album off.
        PhotoPickRequest.with(activity)
                .setOption(true)
                .setUseAlbum(false)
                .start(requestCode);
    }
}
