/*
 * Starts the in-app camera screen. The Builder fills one Intent with the action
 * com.galvonex.camera.capture through chained setters, each of which writes a single extra, and
 * start then fires that intent. The static helpers preset a capture type (1004 for video, 1003 for
 * photo), which CameraCaptureActivity reads back to choose its mode, and they pin the intent to
 * the caller's own package. The request code takes effect only when the context is an Activity.
 */
package com.galvonex.camera;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import ql.AnimIds;

public class CameraPicker {
    public static class Builder {
        private final Context context;
        /**
         * One intent is shared by every setter; each setter returns this so calls can chain, and
         * start sends the intent as it stands.
         */
        private final Intent intent;

        public Builder(Context context) {
            this.context = context;
            this.intent = new Intent("com.galvonex.camera.capture");
        }

        /**
         * From an Activity, the screen opens for a result under request code i, with the bottom-up
         * enter animation. Any other context gets FLAG_ACTIVITY_NEW_TASK and a plain start, so i
         * is ignored and no result comes back.
         */
        void start(int i) {
            Context context = this.context;
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                activity.startActivityForResult(this.intent, i);
                activity.overridePendingTransition(AnimIds.anim_bottom_top_in, AnimIds.hold);
                return;
            }
            // FLAG_ACTIVITY_NEW_TASK, needed when starting from a non-Activity context
            this.intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.context.startActivity(this.intent);
        }

        Builder setCompletedWithEdit(boolean hasEdit) {
            this.intent.putExtra("extra_completed_with_edit", hasEdit);
            return this;
        }

        Builder setCopyToGallery(boolean copyToGallery) {
            this.intent.putExtra("EXTRA_COPY_TO_SYS_GALLERY_AFTER_RECORD", copyToGallery);
            return this;
        }

        Builder setCaptureType(int captureType) {
            this.intent.putExtra("extra_camera_capture_type", captureType);
            return this;
        }

        Builder setEditFrom(int editFrom) {
            this.intent.putExtra("extra_capture_edit_from", editFrom);
            return this;
        }

        Builder setOutputPath(String outputPath) {
            this.intent.putExtra("extra_capture_output_path", outputPath);
            return this;
        }

        /**
         * Pinning the package keeps the implicit action from resolving to an activity in another
         * app.
         */
        Builder setPackage(String packageName) {
            this.intent.setPackage(packageName);
            return this;
        }
    }

    /**
     * Uses video mode with the post-capture edit flag off; outputPath may be null, as it is in
     * startDefaultVideoRecord.
     */
    public static void startVideoRecord(Context context, String outputPath, int editFrom, boolean copyToGallery, int requestCode) {
        newBuilder(context).setCaptureType(1004).setCompletedWithEdit(false).setEditFrom(editFrom).setCopyToGallery(copyToGallery).setOutputPath(outputPath).setPackage(context.getPackageName()).start(requestCode);
    }

    /**
     * Photo mode; completedWithEdit decides whether a saved photo goes to the editor first or is
     * returned straight to the caller.
     */
    public static void startPhotoCapture(Context context, String outputPath, boolean completedWithEdit, int editFrom, int requestCode) {
        newBuilder(context).setCaptureType(1003).setOutputPath(outputPath).setCompletedWithEdit(completedWithEdit).setEditFrom(editFrom).setPackage(context.getPackageName()).start(requestCode);
    }

    /**
     * Records with the defaults: no output path, editFrom 0, and a copy to the system gallery
     * after recording.
     */
    public static void startDefaultVideoRecord(Context context, int requestCode) {
        startVideoRecord(context, null, 0, true, requestCode);
    }

    private static Builder newBuilder(Context context) {
        return new Builder(context);
    }
}
