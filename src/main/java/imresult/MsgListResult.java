package imresult;

import com.dornemex.eas.eclite.model.RecMessageItem;

import java.util.List;

/**
 * One page of a chat's messages as FetchMsgManager reads it: messageList as fetched, msgs without
 * the event messages (withdraw events), hasMore when the server holds more in the fetched
 * direction, count the page size asked for, isAllEventMsg when the page held only events.
 */
public class MsgListResult {
    public List<RecMessageItem> messageList;
    public List<RecMessageItem> msgs;
    public boolean hasMore;
    public int count;
    public boolean isAllEventMsg;
}
