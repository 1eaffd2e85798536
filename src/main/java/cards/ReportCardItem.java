package cards;

import com.galvonex.assistant.net.model.SVoiceModel;

/**
 * A card answer of its own kind; it shows as its title and rows.
 */
public class ReportCardItem extends CardItem {
    public ReportCardItem(SVoiceModel model) {
        super(model);
    }
}
