package com.galvonex.agenda.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The calendar events read from the device for a page (getCalenderEvent), in start order.
 */
public class AgendaUploadBean {
    public List<Event> events = new ArrayList<>();

    public static class Event {
        public String id;
        public String calendarId;
        public String title;
        public String description;
        public String location;
        public long startTime;
        public long endTime;
        public boolean allDay;
    }
}
