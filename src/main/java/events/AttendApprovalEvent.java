package events;

import com.galvonex.attendance.data.SAOfflinePhotoData;
import com.galvonex.attendance.data.wrap.SAttendResult;

/**
 * Posted on the event bus when a clock (action type 3) is answered: its result and approval status,
 * or for an offline photo clock the stored record and its time.
 */
public class AttendApprovalEvent {
    private int actionType;
    private SAttendResult attendResult;
    private int approvalStatus;
    private boolean pending;
    private SAOfflinePhotoData photoData;
    private long time;

    public int getType() {
        return actionType;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public SAttendResult getResult() {
        return attendResult;
    }

    public void setAttendResult(SAttendResult attendResult) {
        this.attendResult = attendResult;
    }

    public void setApprovalStatus(int approvalStatus) {
        this.approvalStatus = approvalStatus;
    }

    public void setPending(boolean pending) {
        this.pending = pending;
    }

    public boolean isOfflinePhoto() {
        return photoData != null;
    }

    public SAOfflinePhotoData getPhotoData() {
        return photoData;
    }

    public void setPhotoData(SAOfflinePhotoData photoData) {
        this.photoData = photoData;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
