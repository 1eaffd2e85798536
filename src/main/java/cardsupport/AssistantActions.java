package cardsupport;

import android.app.Activity;

import com.galvonex.assistant.AssistantController;
import com.galvonex.assistant.net.model.ButtonClick;

import org.json.JSONArray;

import java.util.List;

import click.ClickHandler;

/**
 * Actions of the assistant's cards: a command run as the card's click, files handed on with it.
 */
public final class AssistantActions {
    private AssistantActions() {
    }

    public static void runCommand(AssistantController controller, ButtonClick click, String command) {
        click.setEventType(command);
        controller.performClick(click);
    }

    public static void uploadFiles(Activity activity, ButtonClick click, List<String> paths, ClickHandler handler) {
        click.setEventData(new JSONArray(paths).toString());
        handler.handle(click);
    }
}
