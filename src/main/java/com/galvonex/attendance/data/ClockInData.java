/*
 * Attendance list entry that adds display state to slot data: a display type, a blink flag,
 * overtime flow position and timing, and an exceed marker for highlighting. One constructor copies
 * slot fields and uses the action type as the display type. Another builds an entry from overtime
 * flow info. toRecentEntity copies most slot fields into a recent-info entity, substituting an
 * empty list for missing photo ids. isCanSubmitApprovalType decides from sign source, type and
 * status.
 */
package com.galvonex.attendance.data;

import android.text.TextUtils;

import com.galvonex.room.cloudATT.SARecentInfo;

import java.util.ArrayList;
import java.util.List;

public class ClockInData extends SAttendSlotData {
    /**
     * Set to the action type when built from a slot; the list helper sets OVER_TIME for overtime
     * entries.
     */
    private String type;
    private boolean needBlink;

    //加班数据流
    private int overTimeFlowIndex;
    private int overTimeFlowSize;
    private boolean overTimeShouldClockIn;
    private long cloudFlowStartTime;
    private long cloudFlowEndTime;


    /**
     * isHighLight is true only when this equals 1.
     */
    private int hitTimeExceed;
    private List<SAttendSlotData> invalidAttendSlots;

    public ClockInData() {
    }

    /**
     * data must be non-null. Id, index and display type are not copied, and the clock result type
     * is set twice with the same value.
     */
    public static SARecentInfo toRecentEntity(ClockInData data) {
        SARecentInfo rescueOfflineData = new SARecentInfo();
        rescueOfflineData.setActionType(data.getActionType());
        rescueOfflineData.setClockInTime(data.getClockInTime());
        rescueOfflineData.setPhotoIds(data.getPhotoIds() == null ? new ArrayList<String>() : data.getPhotoIds());
        rescueOfflineData.setClockInResultType(data.getClockInResultType());
        rescueOfflineData.setNeedClockIn(data.isNeedClockIn());
        rescueOfflineData.setPointIndex(data.getPointIndex());
        rescueOfflineData.setPointName(data.getPointName());
        rescueOfflineData.setSignOutPositionDetail(data.getSignOutPositionDetail());
        rescueOfflineData.setClockInResultType(data.getClockInResultType());
        rescueOfflineData.setStartWorkTime(data.getStartWorkTime());
        rescueOfflineData.setEndWorkTime(data.getEndWorkTime());
        rescueOfflineData.setWorkTime(data.getWorkTime());
        rescueOfflineData.setTimePointType(data.getTimePointType());
        rescueOfflineData.setClockInResultDesc(data.getClockInResultDesc());
        rescueOfflineData.setSignSource(data.getSignSource());
        rescueOfflineData.setRemark(data.getRemark());
        rescueOfflineData.setHasLeave(data.isHasLeave());
        rescueOfflineData.setHasTravel(data.getHasTravel());
        rescueOfflineData.setHasGoOut(data.getHasGoOut());
        rescueOfflineData.setStatus(data.getStatus());
        rescueOfflineData.setPositionName(data.getPositionName());
        rescueOfflineData.setPositionDetail(data.getPositionDetail());
        return rescueOfflineData;
    }


    /**
     * 能够提交审批的类型：1。外勤类型，2 照片打卡
     */
    public boolean isCanSubmitApprovalType() {
        // Example: sign source PHOTO with status 3 gives true, and type OUT with status 0 gives
        // true. PHOTO with status 0 gives false unless the type is OUT. TextUtils.equals tolerates
        // null values.
        return (TextUtils.equals(getSignSource(), "PHOTO") && getStatus() == 3)
                || (TextUtils.equals(getType(), "OUT") && getStatus() == 0);
    }

    /**
     * 由加班流程信息生成打卡记录
     */
    public ClockInData(SAOverTimeInfo model) {
        setCloudFlowEndTime(model.getCloudFlowEndTime());
        setCloudFlowStartTime(model.getCloudFlowStartTime());
        setOverTimeShouldClockIn(model.isShouldClockIn());
        setTotalOverTimeFlowSize(model.getTotalSize());
        setOverTimeFlowIndex(model.getTotalSize());
    }


    /**
     * The display type becomes the action type, so the OUT check in isCanSubmitApprovalType
     * compares the action type for entries built here.
     */
    public ClockInData(SAttendSlotData attendSlot) {
        setActionType(attendSlot.getActionType());
        setClockInTime(attendSlot.getClockInTime());
        setPhotoIds(attendSlot.getPhotoIds());
        setClockInResultType(attendSlot.getClockInResultType());
        setNeedClockIn(attendSlot.isNeedClockIn());
        setId(attendSlot.getId());
        setPointIndex(attendSlot.getPointIndex());
        setPointName(attendSlot.getPointName());
        setSignOutPositionDetail(attendSlot.getSignOutPositionDetail());
        setClockInResultType(attendSlot.getClockInResultType());
        setStartWorkTime(attendSlot.getStartWorkTime());
        setEndWorkTime(attendSlot.getEndWorkTime());
        setWorkTime(attendSlot.getWorkTime());
        setTimePointType(attendSlot.getTimePointType());
        setClockInResultDesc(attendSlot.getClockInResultDesc());
        setSignSource(attendSlot.getSignSource());
        setRemark(attendSlot.getRemark());
        setHasLeave(attendSlot.isHasLeave());
        setHasTravel(attendSlot.getHasTravel());
        setHasGoOut(attendSlot.getHasGoOut());
        setStatus(attendSlot.getStatus());
        setPositionName(attendSlot.getPositionName());
        setPositionDetail(attendSlot.getPositionDetail());

        setIndex(attendSlot.getIndex());
        setType(attendSlot.getActionType());
    }

    public long getCloudFlowEndTime() {
        return cloudFlowEndTime;
    }

    public long getCloudFlowStartTime() {
        return cloudFlowStartTime;
    }

    public int getHitTimeExceed() {
        return hitTimeExceed;
    }

    public List<SAttendSlotData> getInvalidAttendSlots() {
        return invalidAttendSlots;
    }

    public int getOverTimeFlowIndex() {
        return overTimeFlowIndex;
    }

    public int getTotalOverTimeFlowSize() {
        return overTimeFlowSize;
    }

    public String getType() {
        return type;
    }

    /**
     * Only the value 1 counts; any other value, including 0, is not highlighted.
     */
    public boolean isHighLight() {
        return hitTimeExceed == 1;
    }

    public boolean isNeedBlink() {
        return needBlink;
    }

    public boolean isOverTimeShouldClockIn() {
        return overTimeShouldClockIn;
    }

    public void setCloudFlowEndTime(long cloudFlowEndTime) {
        this.cloudFlowEndTime = cloudFlowEndTime;
    }

    public void setCloudFlowStartTime(long cloudFlowStartTime) {
        this.cloudFlowStartTime = cloudFlowStartTime;
    }

    public void setHitTimeExceed(int hitTimeExceed) {
        this.hitTimeExceed = hitTimeExceed;
    }

    public void setInvalidAttendSlots(List<SAttendSlotData> invalidAttendSlots) {
        this.invalidAttendSlots = invalidAttendSlots;
    }

    public void setNeedBlink(boolean needBlink) {
        this.needBlink = needBlink;
    }

    public void setOverTimeFlowIndex(int overTimeFlowIndex) {
        this.overTimeFlowIndex = overTimeFlowIndex;
    }

    public void setOverTimeShouldClockIn(boolean overTimeShouldClockIn) {
        this.overTimeShouldClockIn = overTimeShouldClockIn;
    }

    public void setTotalOverTimeFlowSize(int overTimeFlowSize) {
        this.overTimeFlowSize = overTimeFlowSize;
    }

    public void setType(String type) {
        this.type = type;
    }
}
