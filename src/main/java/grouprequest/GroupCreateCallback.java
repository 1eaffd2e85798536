package grouprequest;

import com.dornemex.eas.eclite.model.Group;
import com.galvonex.group.request.model.CreateGroupCtoModel;
import com.galvonex.meeting.common.request.RequestCallback;

import java.util.Set;

import app.chat.helper.MessageItemFactory;

/**
 * Keeps a newly created group chat in the local store; getGroup gives it once onSuccess has run.
 * The group's members are the persons it was created with when the answer names none.
 */
public class GroupCreateCallback extends RequestCallback<CreateGroupCtoModel> {
    private final Set<String> personIds;
    private Group group;

    public GroupCreateCallback(Set<String> personIds) {
        this.personIds = personIds;
    }

    @Override
    protected void onSuccess(CreateGroupCtoModel model) {
        group = model.group;
        if (group.paticipantIds.isEmpty()) {
            group.paticipantIds.addAll(personIds);
        }
        MessageItemFactory.saveGroupConversation(group);
    }

    public Group getGroup() {
        return group;
    }
}
