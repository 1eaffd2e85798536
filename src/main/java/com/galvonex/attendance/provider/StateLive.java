/*
 * Holds ten final MutableLiveData holders. Each is created once with the StateLive, so every
 * observer attaches to the same instance for its whole life. The getters hand out the mutable
 * holders themselves, so any holder of this object can set or post values. AttendConfigModel reads
 * the config, environment, shift list and class info values from here and falls back to cached
 * copies when a value or its data is null.
 */
package com.galvonex.attendance.provider;

import androidx.lifecycle.MutableLiveData;

import com.galvonex.attendance.data.wrap.ClockLocResult;
import com.galvonex.attendance.data.wrap.SAClassInfoResult;
import com.galvonex.attendance.data.wrap.SAConfigResult;
import com.galvonex.attendance.data.wrap.SAEnvResult;
import com.galvonex.attendance.data.wrap.SAttendResult;
import com.galvonex.attendance.data.wrap.SAttendShiftListResult;

/**
 * 首页状态: the LiveData the attendance home observes, set by its repository and view model.
 */
public class StateLive {
    /**
     * While this holds no value or no data, AttendConfigModel uses the cached group config
     * instead.
     */
    private final MutableLiveData<SAConfigResult> configResult = new MutableLiveData<>();
    private final MutableLiveData<SAEnvResult> envResult = new MutableLiveData<>();
    /**
     * A null value makes AttendConfigModel report no clock made today. It also reports the NORMAL
     * shift state when a config exists, and takes time points from the current class.
     */
    private final MutableLiveData<SAttendShiftListResult> shiftListResult = new MutableLiveData<>();
    /**
     * While this holds no value or no data, AttendConfigModel uses the cached shift instead.
     */
    private final MutableLiveData<SAClassInfoResult> classInfoResult = new MutableLiveData<>();
    private final MutableLiveData<SAttendResult> signResult = new MutableLiveData<>();
    private final MutableLiveData<ClockLocResult> locResult = new MutableLiveData<>();
    private final MutableLiveData<Integer> envStyle = new MutableLiveData<>();
    private final MutableLiveData<Boolean> attendAllowed = new MutableLiveData<>();
    private final MutableLiveData<Boolean> shiftSelectable = new MutableLiveData<>();
    private final MutableLiveData<Boolean> hideRuleBtn = new MutableLiveData<>();

    public MutableLiveData<SAConfigResult> getConfigResult() {
        return configResult;
    }

    public MutableLiveData<SAEnvResult> getEnvResult() {
        return envResult;
    }

    public MutableLiveData<SAttendShiftListResult> getShiftListResult() {
        return shiftListResult;
    }

    public MutableLiveData<SAClassInfoResult> getClassInfoResult() {
        return classInfoResult;
    }

    public MutableLiveData<SAttendResult> getSignResult() {
        return signResult;
    }

    public MutableLiveData<ClockLocResult> getLocResult() {
        return locResult;
    }

    /** the clock mode: 1 simple style, 0 the full one */
    public MutableLiveData<Integer> getEnvStyle() {
        return envStyle;
    }

    public MutableLiveData<Boolean> getAttendAllowed() {
        return attendAllowed;
    }

    public MutableLiveData<Boolean> getShiftSelectable() {
        return shiftSelectable;
    }

    public MutableLiveData<Boolean> getHideRuleBtn() {
        return hideRuleBtn;
    }
}
