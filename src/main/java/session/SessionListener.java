package session;

/**
 * 会话监听（ImController.setSessionListener）
 */
public interface SessionListener {
}
