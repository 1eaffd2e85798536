package com.galvonex.attendance.controll;

/**
 * 打卡按钮状态: what the home's clock button offers now (inner = in an office range, outside = field
 * clock, photo = photo clock, select class = pick a shift first, simply = clock without rules).
 */
public enum DAttendBtnState {
    TYPE_DISABLE,
    TYPE_INNER_START,
    TYPE_INNER_END,
    TYPE_INNER_UPDATE_END,
    TYPE_OUTSIDE_START,
    TYPE_OUTSIDE_END,
    TYPE_OUTSIDE_UPDATE_END,
    TYPE_INVALID_INNER,
    TYPE_INVALID_OUTSIDE,
    TYPE_SELECT_CLASS_INFO_INNER,
    TYPE_SELECT_CLASS_INFO_OUTSIDE,
    TYPE_SELECT_CLASS_INFO_PHOTO,
    TYPE_SIMPLY_INNER,
    TYPE_SIMPLY_OUTSIDE,
    TYPE_SIMPLY_PHOTO,
    TYPE_SIMPLY_NONE_RULE,
    TYPE_SUBMIT_FORM_INNER,
    TYPE_SUBMIT_FORM_OUTSIDE
}
