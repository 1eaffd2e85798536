package com.galvonex.attendance.controll;

/**
 * The app's implementation of the attendance actions (set at main-process start,
 * MainPidSyncStartup), for the attendance code to call.
 */
public final class AttendanceControllerHolder {

    private static volatile AttendActionHandler controller;

    private AttendanceControllerHolder() {
    }

    public static void setController(AttendActionHandler handler) {
        controller = handler;
    }

    public static AttendActionHandler get() {
        return controller;
    }
}
