/*
 * Every entry point turns its input into a group id, a list of invitee ids, a title and an auto
 * flag, and passes them to the private create method. That method records the activity and group,
 * then stops if the subclass is disabled, if a group is required but missing, or if the request is
 * not auto. Otherwise it calls doCreate with isPublic false and screen type 0. The callback it
 * passes forwards to whatever finish callback has been set.
 */
package com.galvonex.meeting.common.create;

import android.net.Uri;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.PersonDetail;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import log.Logger;

/**
 * Starts a meeting of one kind from a link (gardavex://createvoicemeeting?groupId=..&userIds=a,b
 * &title=..&auto=1), from a page's JSON, from a chat or from a person's profile. The invitees are
 * the given users, else the chat's members; subclasses create the room in doCreate.
 */
public abstract class AbsCreateMeetingImpl {

    /** Told when a meeting was created and its screen opened. */
    public interface CreateCallback {
        void onFinish();
    }

    private FragmentActivity activity;
    private String groupId;
    private CreateCallback finishCallback;

    public void setFinishCallback(CreateCallback finishCallback) {
        this.finishCallback = finishCallback;
    }

    public FragmentActivity getActivity() {
        return activity;
    }

    public String getGroupId() {
        return groupId;
    }

    public void createFromUri(FragmentActivity activity, Uri uri) {
        String users = uri.getQueryParameter("userIds");
        // A missing or empty userIds gives an empty list, and userIds=a,b gives [a, b]. With a,,b
        // an empty id is kept between them, since split drops only trailing empties.
        List<String> userIds = TextUtils.isEmpty(users) ? new ArrayList<>() : new ArrayList<>(Arrays.asList(users.split(",")));
        // Only a link's auto flag comes from the subclass; every other entry point passes true.
        create(activity, uri.getQueryParameter("groupId"), userIds, uri.getQueryParameter("title"), isAutoCreate(uri));
    }

    public void startByUri(FragmentActivity activity, Uri uri) {
        createFromUri(activity, uri);
    }

    public void createFromJson(FragmentActivity activity, JSONObject json) {
        List<String> userIds = new ArrayList<>();
        String groupId = null;
        String title = null;
        if (json != null) {
            // Absent keys leave groupId and title null rather than an empty string.
            groupId = json.optString("groupId", null);
            title = json.optString("title", null);
            JSONArray users = json.optJSONArray("userIds");
            for (int i = 0; users != null && i < users.length(); i++) {
                userIds.add(users.optString(i));
            }
        }
        create(activity, groupId, userIds, title, true);
    }

    public void createFromChat(FragmentActivity activity, Group group, String userId) {
        List<String> userIds = new ArrayList<>();
        // Ids come from paticipantIds when it has any, else from each participant's id. The single
        // userId is used only when both give nothing.
        if (group != null && group.paticipantIds != null && !group.paticipantIds.isEmpty()) {
            userIds.addAll(group.paticipantIds);
        } else if (group != null && group.paticipant != null) {
            for (PersonDetail person : group.paticipant) {
                userIds.add(person.id);
            }
        }
        if (userIds.isEmpty() && !TextUtils.isEmpty(userId)) {
            userIds.add(userId);
        }
        // The chat's name becomes the meeting title; a null group gives no group id and no title.
        create(activity, group == null ? null : group.groupId, userIds, group == null ? null : group.groupName, true);
    }

    public void start(FragmentActivity activity, String groupId, String userId) {
        List<String> userIds = new ArrayList<>();
        if (!TextUtils.isEmpty(userId)) {
            userIds.add(userId);
        }
        create(activity, groupId, userIds, null, true);
    }

    private void create(FragmentActivity activity, String groupId, List<String> userIds, String title, boolean auto) {
        // These are stored before any check, so getActivity and getGroupId reflect the last
        // request even when it stops early.
        this.activity = activity;
        this.groupId = groupId;
        if (!isEnabled()) {
            return;
        }
        if (needGroup() && TextUtils.isEmpty(groupId)) {
            Logger.warn("meeting", getClass().getSimpleName() + " needs a group");
            return;
        }
        if (!auto) {
            // Picking the invitees first needs the person picker, which this build lacks.
            Logger.warn("meeting", "no person picker for a meeting that is not created at once");
            return;
        }
        // finishCallback is read when doCreate reports back, not here, so a callback set after
        // this call is still the one told.
        doCreate(userIds, title, false, 0, () -> {
            if (finishCallback != null) {
                finishCallback.onFinish();
            }
        });
    }

    /** Whether a link asks to create at once, without picking invitees first. */
    protected abstract boolean isAutoCreate(Uri uri);

    public abstract boolean isEnabled();

    /** Whether the meeting belongs to a group chat (live broadcasts do). */
    protected boolean needGroup() {
        return false;
    }

    /**
     * A live meeting is exactly one that needs a group.
     */
    public boolean isLive() {
        return needGroup();
    }

    protected abstract void doCreate(List<String> subscribeUserIDList, String title, boolean isPublic,
                                     int toScreenType, CreateCallback apiFinish);
}
