/*
 * Gives a chat partner's id, photo link and isFake flag.
 */
package chat;

/**
 * 会话对象（人员），PersonDetail 实现。
 */
public interface ChatTarget {
    String getTargetId();

    String getPhotoUrl();

    boolean isFake();
}
