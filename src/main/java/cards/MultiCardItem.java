package cards;

import com.galvonex.assistant.net.model.SVoiceModel;

import java.util.List;

/**
 * An answer with several cards, shown one under another.
 */
public class MultiCardItem extends CardItem {
    public MultiCardItem(SVoiceModel model) {
        super(model);
    }

    @Override
    public List<SVoiceModel.Card> getCards() {
        return voiceModel.getCardList();
    }
}
