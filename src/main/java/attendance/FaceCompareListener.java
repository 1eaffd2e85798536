package attendance;

import com.galvonex.face.data.wrapper.FaceCompareWrapper;

/** Gets a face comparison that passed. */
public interface FaceCompareListener {
    void onFaceCompared(FaceCompareWrapper result);
}
