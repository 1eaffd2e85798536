package cards;

import com.galvonex.assistant.net.model.SVoiceModel;

/**
 * A card answer of its own kind; it shows as its title and rows.
 */
public class ButtonCardItem extends CardItem {
    public ButtonCardItem(SVoiceModel model) {
        super(model);
    }
}
