package com.melvenix.android.domain;

import java.io.Serializable;

/**
 * A mark (bookmark) of the user, optionally bound to a system calendar event.
 */
public class MarkInfo implements Serializable {
    public String tagId;
    public String title;
    public String titleDesc;
    public long createTime;
    public long updateTime;
    public String calendarId;
    public MarkMedia media;

    /** An all-day-free event titled like the mark, with its notes as description. */
    public CalendarEvent changeToCalendarModel() {
        CalendarEvent event = new CalendarEvent();
        event.title = title;
        event.description = titleDesc;
        event.startTime = createTime;
        event.endTime = updateTime;
        event.hasAlarm = 1;
        return event;
    }
}
