package cards;

import com.galvonex.assistant.net.model.SVoiceModel;

/**
 * A card answer of its own kind; it shows as its title and rows.
 */
public class BillInfoCardItem extends CardItem {
    public BillInfoCardItem(SVoiceModel model) {
        super(model);
    }
}
