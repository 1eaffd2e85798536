package com.galvonex.attendance.provider;

import androidx.lifecycle.MutableLiveData;

import com.galvonex.attendance.data.wrap.SAttendResult;

/** 打卡表单状态: the answer to the clock submitted from the form. */
public class AttendFormProvider {
    private final MutableLiveData<SAttendResult> signResult = new MutableLiveData<>();

    public MutableLiveData<SAttendResult> getSignResult() {
        return signResult;
    }
}
