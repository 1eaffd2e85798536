package event;

import com.dornemex.eas.eclite.model.MsgQuickExpr;

import java.util.List;
import java.util.Map;

/**
 * A message's changes were fetched again in whole (after missed pushes): its quick expressions,
 * reply count and ext fields as they now stand, and its new text when it was edited.
 */
public class CompensateWholeMsgChgEvent {
    public final String groupId;
    public final String msgId;
    public List<MsgQuickExpr> quickExprs;
    public int replyCount;
    public Map<String, String> extFieldsMap;
    public String editedContent;

    public CompensateWholeMsgChgEvent(String groupId, String msgId) {
        this.groupId = groupId;
        this.msgId = msgId;
    }
}
