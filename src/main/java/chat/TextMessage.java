package chat;

/**
 * A plain text line from the assistant.
 */
public class TextMessage extends ChatMessage {
    public TextMessage(String text) {
        super(null, text, false);
    }
}
