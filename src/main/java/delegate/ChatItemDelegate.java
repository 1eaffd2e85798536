package delegate;

/**
 * A row type of the chat-app lists.
 */
public interface ChatItemDelegate<T> extends ItemDelegate<T> {
}
