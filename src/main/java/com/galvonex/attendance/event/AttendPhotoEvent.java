package com.galvonex.attendance.event;

import com.galvonex.attendance.data.external.PhotoUrl;

/** A clock-in photo changed in the photo preview (type 100: filtered), for the form to take over. */
public class AttendPhotoEvent {
    public final PhotoUrl photoUrl;
    private final int type;

    public AttendPhotoEvent(PhotoUrl photoUrl, int type) {
        this.photoUrl = photoUrl;
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
