package com.melvenix.android.domain;

/**
 * An event for the system calendar; allDay and hasAlarm are 1 for yes.
 */
public class CalendarEvent {
    public String title;
    public String description;
    public String location;
    public long startTime;
    public long endTime;
    public int allDay;
    public int hasAlarm;
    public int reminderMinutes;
}
