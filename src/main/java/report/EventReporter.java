package report;

import com.galvonex.assistant.AssistantController;

import log.Logger;

/**
 * Records the assistant page's usage events (no analytics service here: they go to the log).
 */
public class EventReporter {
    private AssistantController controller;

    public EventReporter(AssistantController controller) {
        this.controller = controller;
    }

    public void report(int refer, String eventType, String eventData) {
        if (controller != null) {
            Logger.log("assistant", "event " + refer + " " + eventType + " " + eventData);
        }
    }

    public void release() {
        controller = null;
    }
}
