/*
 * Schedule states for attendance list rows, each with a fixed integer code from getValue; the list
 * controller compares the constants themselves, such as NORMAL and FREE_SHIFT.
 */
package com.galvonex.attendance.controll;

/**
 * 内容：列表项显示的排班状态。包含排班和班次。
 *
 */
public enum SAListShiftState {

    /**
     * 标准考勤
     */
    NORMAL(101),
    /**
     * 自由排班
     */
    FREE_SHIFT(102),
    /**
     * 职员任选班次
     */
    OPTIONAL_SHIFT(103),
    /**
     * 休息
     */
    REST(104),
    /**
     * 没有班次
     */
    NONE_SHIFT(105),
    /**
     * 没有加入考勤组
     */
    NONE_GROUP(106);

    private final int value;

    private SAListShiftState(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
