/*
 * Filters on event start time, adds a placeholder list for the chosen calendar ids, and copies the
 * matching rows, in start order, into a new AgendaUploadBean. The bean comes back even when the
 * query fails, so an empty list alone does not tell a failure from a range with no events; only
 * AgendaState set to 1 marks the failure.
 */
package agendaquery;

import android.database.Cursor;
import android.provider.CalendarContract;
import android.text.TextUtils;

import com.galvonex.agenda.model.AgendaUploadBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import agendastate.AgendaState;
import config.AppContextHolder;
import log.Logger;

/**
 * Reads the device's calendar events that start in a time range, from the given calendars (all
 * calendars when none is given). A failed read sets AgendaState to 1 and gives no events.
 */
public class AgendaBuilder {
    private static final AgendaBuilder INSTANCE = new AgendaBuilder();

    public static AgendaBuilder getInstance() {
        return INSTANCE;
    }

    public AgendaUploadBean queryAgenda(List<String> calendarIds, long startTime, long endTime) {
        AgendaUploadBean agenda = new AgendaUploadBean();
        // Both bounds are inclusive and test only the start, in epoch milliseconds as the provider
        // stores DTSTART. An event that began before startTime but runs into the range is not
        // read.
        StringBuilder where = new StringBuilder(CalendarContract.Events.DTSTART + " >= ? AND "
                + CalendarContract.Events.DTSTART + " <= ?");
        List<String> args = new ArrayList<>();
        args.add(String.valueOf(startTime));
        args.add(String.valueOf(endTime));
        // One placeholder per id keeps the ids as bound arguments. For example, ids ["3","7"] give
        // " AND calendar_id IN (?,?)" with args [start, end, "3", "7"].
        if (calendarIds != null && !calendarIds.isEmpty()) {
            where.append(" AND ").append(CalendarContract.Events.CALENDAR_ID).append(" IN (")
                    .append(TextUtils.join(",", Collections.nCopies(calendarIds.size(), "?"))).append(")");
            args.addAll(calendarIds);
        }
        String[] projection = {CalendarContract.Events._ID, CalendarContract.Events.CALENDAR_ID,
                CalendarContract.Events.TITLE, CalendarContract.Events.DESCRIPTION,
                CalendarContract.Events.EVENT_LOCATION, CalendarContract.Events.DTSTART,
                CalendarContract.Events.DTEND, CalendarContract.Events.ALL_DAY};
        try (Cursor cursor = AppContextHolder.getContext().getContentResolver().query(CalendarContract.Events.CONTENT_URI,
                projection, where.toString(), args.toArray(new String[0]), CalendarContract.Events.DTSTART + " ASC")) {
            // The indexes read below follow the projection's order. query can return null, which
            // the loop treats as no rows.
            while (cursor != null && cursor.moveToNext()) {
                AgendaUploadBean.Event event = new AgendaUploadBean.Event();
                event.id = cursor.getString(0);
                event.calendarId = cursor.getString(1);
                event.title = cursor.getString(2);
                event.description = cursor.getString(3);
                event.location = cursor.getString(4);
                event.startTime = cursor.getLong(5);
                event.endTime = cursor.getLong(6);
                event.allDay = cursor.getInt(7) == 1;
                agenda.events.add(event);
            }
        } catch (Exception e) {
            // A missing calendar permission raises a SecurityException that lands here too; events
            // read before the failure stay in the returned bean.
            Logger.error("AgendaBuilder", "query calendar events failed", e);
            AgendaState.setState(1);
        }
        return agenda;
    }
}
