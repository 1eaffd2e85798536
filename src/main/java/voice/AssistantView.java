package voice;

import cards.CardItem;

/**
 * What the assistant's controller shows: cards, and the listening, speaking and loading states.
 */
public interface AssistantView {
    void addCard(CardItem item, boolean replace);

    void onNoCard();

    void showListening();

    void showIdle();

    void showSpeaking();

    void showRecognizedText(String sessionId, String text);

    void onVolumeChanged(float volume);

    void showLoading(boolean loading);
}
