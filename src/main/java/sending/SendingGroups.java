package sending;

import java.util.HashSet;
import java.util.Set;

/** The chats with a message being sent now (changed on the main thread by SendMsgManager). */
public final class SendingGroups {
    public static final Set<String> groupIds = new HashSet<>();

    private SendingGroups() {
    }
}
