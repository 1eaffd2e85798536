package cards;

import com.galvonex.assistant.net.model.SVoiceModel;

/**
 * An answer with no card: its title only.
 */
public class TextCardItem extends CardItem {
    public TextCardItem(SVoiceModel model) {
        super(model);
    }
}
