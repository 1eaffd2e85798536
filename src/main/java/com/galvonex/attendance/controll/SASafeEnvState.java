/*
 * Device environment safety states, each with a fixed integer code exposed by getValue.
 */
package com.galvonex.attendance.controll;

/**
 * 内容：环境安全状态枚举 */
public enum SASafeEnvState {
    NORMAL(0),//正常环境
    ROOT(1),//ROOT权限
    LOCATION_MOCK(10),//位置模拟软件
    MALICE_BOOT(100);//恶意启动方式
    final int value;

    SASafeEnvState(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
