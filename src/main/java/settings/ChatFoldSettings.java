package settings;

/**
 * How the chat list folds chats: do-not-disturb chats into one entry, hidden chats away. Both are
 * the user's settings ("fold_do_not_disturb", "fold_hidden_chat"), off by default.
 */
public final class ChatFoldSettings {

    private ChatFoldSettings() {
    }

    public static boolean isDoNotDisturbFolded() {
        return AppSettings.getInstance().getBoolean("fold_do_not_disturb", false);
    }

    public static boolean isHiddenChatFolded() {
        return AppSettings.getInstance().getBoolean("fold_hidden_chat", false);
    }
}
