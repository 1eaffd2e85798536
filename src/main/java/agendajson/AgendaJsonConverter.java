/*
 * Writes each event of the bean into the events array in the bean's own order, one object per
 * event, with the field names kept as they are. org.json's put drops a key whose value is null, so
 * an event with no description or location leaves that key out rather than writing null.
 */
package agendajson;

import com.galvonex.agenda.model.AgendaUploadBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The events of an AgendaUploadBean as the page reads them: {"events": [{id, calendarId, title,
 * description, location, startTime, endTime, allDay}, ...]}.
 */
public class AgendaJsonConverter {

    public static JSONObject toJson(AgendaUploadBean agenda) throws JSONException {
        JSONArray events = new JSONArray();
        // An empty events list still gives {"events": []}, so the page always finds the array.
        for (AgendaUploadBean.Event event : agenda.events) {
            events.put(new JSONObject()
                    .put("id", event.id)
                    .put("calendarId", event.calendarId)
                    .put("title", event.title)
                    .put("description", event.description)
                    .put("location", event.location)
                    .put("startTime", event.startTime)
                    .put("endTime", event.endTime)
                    .put("allDay", event.allDay));
        }
        return new JSONObject().put("events", events);
    }
}
