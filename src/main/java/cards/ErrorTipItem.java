package cards;

import com.galvonex.assistant.net.model.SVoiceModel;

/**
 * An error tip: the text of what went wrong.
 */
public class ErrorTipItem extends CardItem {
    public ErrorTipItem(SVoiceModel model) {
        super(model);
    }
}
