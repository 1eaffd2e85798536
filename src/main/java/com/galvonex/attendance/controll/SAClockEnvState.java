package com.galvonex.attendance.controll;

/**
 * 打卡环境状态: the result of the device check before a clock (device bound or not, face needed,
 * unsafe environment).
 */
public enum SAClockEnvState {
    NORMAL,
    NORMAL_UNBIND_KIND_NO_FACE,
    UNSAFE_KIND_UNBIND_PASS,
    UNSAFE_KIND_UNBIND_KIND,
    UNSAFE_KIND_UNBIND_KIND_NO_FACE
}
