package callback;

import com.galvonex.face.data.FaceCompareData;
import com.galvonex.face.data.FaceEnrollData;

/**
 * Answers of the face calls, on the main thread; error is never null (code 0 on success).
 */
public abstract class FaceCallback {

    /** A photo compared with the user's enrolled face; path is the photo that was sent. */
    public void onCompared(boolean success, String path, String imageUrl, FaceCompareData result, FaceError error) {
    }

    /** A photo stored as the user's face. */
    public void onEnrolled(boolean success, String imgUrl, FaceEnrollData result, FaceError error) {
    }
}
