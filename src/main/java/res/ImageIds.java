package res;

import com.HBIS.yzj.R;

/** Drawable resource ids read by this package, by name. */
public final class ImageIds {
    public static final int meeting_room_tip_audio = R.drawable.meeting_room_tip_audio;
    public static final int meeting_room_tip_live = R.drawable.meeting_room_tip_live;
    public static final int meeting_room_tip_video = R.drawable.meeting_room_tip_video;

    private ImageIds() {
    }
}
