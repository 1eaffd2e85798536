package cards;

import com.galvonex.assistant.net.model.SVoiceModel;

/**
 * A card answer of its own kind; it shows as its title and rows.
 */
public class InfoCardItem extends CardItem {
    public InfoCardItem(SVoiceModel model) {
        super(model);
    }
}
