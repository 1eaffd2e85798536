package cards;

import com.galvonex.assistant.net.model.SVoiceModel;

import java.util.Collections;
import java.util.List;

import chat.ChatMessage;

/**
 * An answer shown as a card: the model's title and its card's rows.
 */
public class CardItem extends ChatMessage {
    public CardItem(SVoiceModel model) {
        super(null, model.getTitle(), false);
        voiceModel = model;
    }

    /** The cards this item shows. */
    public List<SVoiceModel.Card> getCards() {
        return voiceModel.getCard() == null ? Collections.emptyList() : Collections.singletonList(voiceModel.getCard());
    }
}
