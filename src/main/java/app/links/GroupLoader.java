/*
 * Reports through a callback whether a group is available. load answers at once when the cache
 * already holds the group. Otherwise it hands groupListener to MessageDispatcher and asks
 * MessageService to load groups, passing the stored update time for the current network. On a
 * response, the listener checks the cache again and then the returned list. It compares against
 * the group ID given to the constructor, not the one passed to load.
 */
package app.links;

import com.dornemex.eas.eclite.cache.Cache;
import publicaccount.GroupListResponse;
import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.support.net.BaseOpenResponse;

import app.util.StringUtils3;

import app.message.dispatch.MessageDispatcher;
import app.message.dispatch.MessageHandler;

import messaging.MessageService;

import config.AppConstants;

import settings.AppSettings;

public class GroupLoader {

    GroupLoadCallback callback;

    private String groupId;

    public GroupLoader(GroupLoadCallback callback, String groupId) {
        this.callback = callback;
        this.groupId = groupId;

    }

    public void load(String groupId) {
        if (StringUtils3.isEmpty(groupId)) {
            callback.onResult(false);
            return;
        }
        Group group = Cache.getGroup(groupId);
        if (group != null) {
            callback.onResult(true);
        } else {
            MessageDispatcher.dispatch(groupListener);
            String nid = Cache.getLastUpdateTime(AppSettings.getInstance().getNetworkId());

            // The first argument is true only when the ID ends with the configured group suffix.
            MessageService.getInstance().loadGroups(groupId.endsWith(
                    AppConstants.GROUP_ID_SUFFIX), nid);
        }
    }

    // Looks for the requested group in the refreshed group list
    private MessageHandler groupListener = new MessageHandler() {

        @Override
        public void onResponse(BaseOpenResponse response) {
            Group findGroup = Cache.getGroup(groupId);
            if (findGroup != null) {
                callback.onResult(true);
            } else {
                // A null response or an empty group list leaves isInCamp false, so the callback
                // reports false.
                GroupListResponse mResponse = (GroupListResponse) response;
                boolean isInCamp = false;
                if (mResponse != null
                        && mResponse.getGroups() != null
                        && (mResponse.getGroups().size() > 0)) {

                    for (int i = 0; i < mResponse.getGroups().size(); i++) {

                        // Entries with an empty groupId are skipped, and the loop stops at the
                        // first match.
                        if (!StringUtils3.isEmpty(mResponse.getGroups()
                                .get(i).groupId)
                                && groupId.equals(mResponse
                                .getGroups().get(i).groupId)) {

                            isInCamp = true;
                            break;

                        }
                    }
                }

                callback.onResult(isInCamp);
            }
        }

        @Override
        public int getType() {
            return 10;
        }
    };

}
