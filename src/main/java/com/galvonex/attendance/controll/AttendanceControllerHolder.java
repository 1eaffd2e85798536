package com.galvonex.attendance.controll;

/**
 * Holds the app's AttendActionHandler, set at start-up, for the attendance pages to call.
 */
public class AttendanceControllerHolder {
    private static AttendActionHandler controller;

    public static void setController(AttendActionHandler handler) {
        controller = handler;
    }

    public static AttendActionHandler get() {
        return controller;
    }
}
