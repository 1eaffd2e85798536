package card;

import androidx.core.util.Pair;

import java.util.List;

/**
 * Interactive cards whose state changed on the server: each pair is a card id and the time of its
 * newest state.
 */
public class CardStateChangeEvent {
    private final List<Pair<String, Long>> changedCards;

    public CardStateChangeEvent(List<Pair<String, Long>> changedCards) {
        this.changedCards = changedCards;
    }

    public List<Pair<String, Long>> getChangedCards() {
        return changedCards;
    }
}
