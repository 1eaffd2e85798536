package click;

import android.text.TextUtils;

import com.galvonex.assistant.AssistantController;
import com.galvonex.assistant.net.model.ButtonClick;

/**
 * Runs a card's click: picture picks on the device, anything else as a request to the assistant.
 */
public class ClickHandler {
    private final AssistantController controller;

    public ClickHandler(AssistantController controller) {
        this.controller = controller;
    }

    public void handle(ButtonClick click) {
        String type = click.getEventType();
        if (type != null && type.startsWith("selectPic-")) {
            controller.handleSelectPic(click);
        } else if (!TextUtils.isEmpty(type)) {
            controller.sendClick(click);
        }
    }
}
