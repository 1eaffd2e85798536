package chatstate;

import android.view.View;

import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.galvonex.im.chat.adapter.data.ArrayRecMessageItemList;
import com.dornemex.eas.eclite.model.RecMessageItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import touch.SelectionHelper;
import workstatus.WorkStatusInfo;

/**
 * The state of one chat screen that its list and message views share: the chat (groupId, group,
 * chatType 1 one-to-one / 2 group, the partner person and userId), how messages are clicked and
 * long-pressed, the message to highlight (blink), the multi-select state and lists, the visible
 * window, and per-message extras (unread counts of group messages, the time up to which the
 * partner has read, members' work status).
 */
public class HighlightState {
    public String groupId;
    public Group group;
    public int chatType;
    public PersonDetail person;
    public String userId;
    public String ownerId;
    public final String draftId;
    public final String draftExtra;
    public String replyTag;
    public String extraParam;
    public String mediaSource;

    public View.OnClickListener itemClickListener;
    public View.OnLongClickListener itemLongClickListener;
    public SelectionHelper inputHelper;

    public String highlightMsgId;
    public int highlightStart = -1;
    public int highlightEnd = -1;
    public boolean autoScroll;

    public boolean multiSelectMode;
    public final ArrayRecMessageItemList selectedMessages = new ArrayRecMessageItemList();
    public List<RecMessageItem> primaryList = new ArrayList<>();
    public List<RecMessageItem> secondaryList = new ArrayList<>();

    public int firstVisiblePos = -1;
    public int lastVisiblePos = -1;
    public int pendingScrollPos = -1;
    public final Map<String, Integer> pendingCounts = new HashMap<>();
    public String syncedTime;
    public HashMap<String, WorkStatusInfo> memberInfo = new HashMap<>();

    public HighlightState(String groupId, Group group, String draftId, String draftExtra, PersonDetail person) {
        this.groupId = groupId;
        this.draftId = draftId;
        this.draftExtra = draftExtra;
        this.person = person;
        this.userId = person == null ? null : person.id;
        setGroup(group);
    }

    public void setGroup(Group group) {
        this.group = group;
        if (group != null) {
            groupId = group.groupId;
            chatType = group.groupType == 1 ? 1 : 2;
        } else {
            chatType = 1;
        }
    }

    /** The partner has read the messages sent up to this time (one-to-one chats). */
    public void setSyncedTime(String syncedTime) {
        this.syncedTime = syncedTime;
    }

    public void setExtraParams(HashMap<String, String> extraParams) {
        extraParam = extraParams == null ? null : extraParams.get("extraParam");
    }

    public void setMemberInfo(HashMap<String, WorkStatusInfo> memberInfo) {
        this.memberInfo = memberInfo == null ? new HashMap<>() : memberInfo;
    }

    /** Back to plain display: no highlight, nothing selected. */
    public void reset() {
        highlightMsgId = null;
        highlightStart = -1;
        highlightEnd = -1;
        multiSelectMode = false;
        selectedMessages.clear();
        primaryList.clear();
        secondaryList.clear();
        pendingCounts.clear();
    }
}
