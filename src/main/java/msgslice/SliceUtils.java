package msgslice;

import com.dornemex.eas.eclite.model.RecMessageItem;

import java.util.ArrayList;
import java.util.List;

/** Helpers over cached message runs. */
public final class SliceUtils {

    private SliceUtils() {
    }

    /** The messages that came from the server (synced), leaving out local ones still unsent. */
    public static List<RecMessageItem> extractMsgs(List<RecMessageItem> msgs) {
        List<RecMessageItem> synced = new ArrayList<>();
        for (RecMessageItem msg : msgs) {
            if (msg.status != 3 && msg.status != 5 && msg.sendTime != null && !msg.sendTime.isEmpty()) {
                synced.add(msg);
            }
        }
        return synced;
    }

    /** Two runs touch or overlap, so together they are one complete run. */
    public static boolean isConnected(MsgSlice a, MsgSlice b) {
        if (a == null || b == null || a.startTime == null || b.startTime == null) {
            return false;
        }
        return a.startTime.compareTo(b.endTime) <= 0 && b.startTime.compareTo(a.endTime) <= 0;
    }
}
