package attendance;

import android.view.View;

import com.galvonex.attendance.data.external.PhotoUrl;

/** Taps on clock-in photos: opening one, or an action on it (add, delete, ...). */
public interface PhotoClickListener {
    void onPhotoClick(PhotoUrl photoUrl, int position);

    void onPhotoAction(PhotoUrl photoUrl, int actionCode, View view);
}
