package msg;

/**
 * Kinds of senders and messages: robots have ids starting with "BOT-"; text is type 2 (23 rich
 * text); notices (0) and withdraw events (9) cannot be acted on.
 */
public final class MsgTypes {

    private MsgTypes() {
    }

    public static boolean isRobotId(String id) {
        return id != null && id.startsWith("BOT-");
    }

    public static boolean isRobot(String id) {
        return isRobotId(id);
    }

    public static boolean isTextType(int msgType) {
        return msgType == 2 || msgType == 23;
    }

    /** Messages that take clicks, long presses and highlights. */
    public static boolean isOperable(int msgType) {
        return msgType != 0 && msgType != 9;
    }
}
