/*
 * Connects the assistant's chat rows and quick entries to their page. Through it they fill the
 * keyboard input, pass on or send button clicks, events and card results, add text, fetch the
 * welcome, and reach the activity and card host config.
 */
package callback;

import com.galvonex.assistant.net.model.ButtonClick;
import com.galvonex.assistant.net.model.SRobotUserModel;
import com.galvonex.assistant.ui.AssistantActivity;

import io.adaptivecards.objectmodel.HostConfig;

/**
 * What the assistant's chat rows and quick entries call back on the page.
 */
public interface AssistantCallback {
    void onTextModifyToKeyboard(String text);

    void onClickItem(ButtonClick click);

    void onCardResult(boolean success, ButtonClick click, String jsonResult);

    void addText(String text, Runnable after);

    void fetchWelcome(SRobotUserModel robotUserModel);

    AssistantActivity getActivity();

    HostConfig getHostConfig();

    void sendClick(ButtonClick click);

    void sendEvent(int refer, String select, String text);
}
