/*
 * Greeting row: text only, no id, on the assistant's side.
 */
package chat;

/**
 * The assistant's greeting.
 */
public class WelcomeMessage extends ChatMessage {
    public WelcomeMessage(String text) {
        super(null, text, false);
    }
}
