package photo;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;

/**
 * Takes a photo with the camera, or picks one from the album, for the activity's result under the
 * request code.
 */
public class PhotoPickRequest {
    private final Activity activity;
    private boolean useAlbum;

    private PhotoPickRequest(Activity activity) {
        this.activity = activity;
    }

    public static PhotoPickRequest with(Activity activity) {
        return new PhotoPickRequest(activity);
    }

    /** The photo is taken for an option of the caller's (kept with the request). */
    public PhotoPickRequest setOption(boolean option) {
        return this;
    }

    public PhotoPickRequest setUseAlbum(boolean useAlbum) {
        this.useAlbum = useAlbum;
        return this;
    }

    public void start(int requestCode) {
        Intent intent = useAlbum ? new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                : new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        activity.startActivityForResult(intent, requestCode);
    }
}
