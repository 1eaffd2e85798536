package photo;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;

import com.galvonex.face.manager.FaceRecognizeConfig;
import com.galvonex.face.ui.FaceRecognizeActivity;

/**
 * Takes a photo with the camera, or picks one from the album, for the activity's result under the
 * request code; with the option set the face page takes it to enrol the user's face
 * (EXTRA_FACE_ENROLL_RESULT).
 */
public class PhotoPickRequest {
    private final Activity activity;
    private boolean useAlbum;
    private boolean option;

    private PhotoPickRequest(Activity activity) {
        this.activity = activity;
    }

    public static PhotoPickRequest with(Activity activity) {
        return new PhotoPickRequest(activity);
    }

    /** The photo enrols the user's face. */
    public PhotoPickRequest setOption(boolean option) {
        this.option = option;
        return this;
    }

    public PhotoPickRequest setUseAlbum(boolean useAlbum) {
        this.useAlbum = useAlbum;
        return this;
    }

    public void start(int requestCode) {
        if (option) {
            FaceRecognizeConfig config = new FaceRecognizeConfig();
            config.enroll = true;
            activity.startActivityForResult(new Intent(activity, FaceRecognizeActivity.class)
                    .putExtra("EXTRA_FACE_RECOGNIZE_CONFIG", config), requestCode);
            return;
        }
        Intent intent = useAlbum ? new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                : new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        activity.startActivityForResult(intent, requestCode);
    }
}
