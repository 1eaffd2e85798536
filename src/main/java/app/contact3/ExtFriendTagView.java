/*
 * View contract for a tag list: the tags, empty and retry states, and a switch for whether editing
 * is allowed.
 */
package app.contact3;

import com.galvonex.domain.ExtFriendTagInfo;

import java.util.List;

public interface ExtFriendTagView {
    void showTags(List<ExtFriendTagInfo> tags);

    void onEmpty();

    void onRetry();

    void setEditable(boolean editEnabled);
}
