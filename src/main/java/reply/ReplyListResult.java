package reply;

import com.dornemex.eas.eclite.model.RecMessageItem;

import java.util.List;

/** One page of a topic's replies; messageList is null when the answer held none. */
public class ReplyListResult {
    public List<RecMessageItem> messageList;
}
