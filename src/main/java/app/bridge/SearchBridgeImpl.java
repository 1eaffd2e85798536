/*
 * Implements the search module's host service by routing each request to app-side helpers: cached
 * person and group lookups, participant lists, file icons, album saving, and chat and profile
 * navigation. Results return in three ways: as return values, through the caller's callback after
 * an async person load, or as an event posted on the default EventBus after group member
 * selection.
 */
package app.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;

import com.melvenix.android.dao.XTMessageDataHelper;
import com.dornemex.eas.eclite.cache.Cache;
import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.ui.image.lib.ImageUitls;
import com.galvonex.scan.ScanSuccessUtil;
import com.galvonex.search.entity.SearchInfo;
import com.galvonex.utils.PersonDetailLoader;
import com.galvonex.web.ui.LightAppUIHelper;

import java.util.List;

import app.search.contract.SearchService;
import app.util.AlbumSaver;
import org.greenrobot.eventbus.EventBus;
import events.PersonSelectedEvent;
import groupkit.GroupHelper;
import presenter.SearchPresenter;
import presenter.SearchPresenterImpl;
import com.galvonex.framework.router.Router2;
import route.RouteCallbackWithData;

public class SearchBridgeImpl implements SearchService {

    /**
     * Created in the constructor, and the getter recreates it if it is null, so callers never
     * receive null.
     */
    private SearchPresenter searchRepo;

    public SearchBridgeImpl() {
        searchRepo = new SearchPresenterImpl();
    }

    @Override
    public SearchPresenter getSearchPresenter() {
        if (searchRepo == null) {
            searchRepo = new SearchPresenterImpl();
        }

        return searchRepo;
    }

    @Override
    public void openChat(Context context, String groupId, String groupName, String iconUrl) {
        // Hands the group id, name and icon URL to the light-app launcher in its url, title and
        // image slots.
        LightAppUIHelper.goToApp(context, groupId, groupName, iconUrl);
    }

    @Override
    public void shareImage(Context context, Bitmap bitmap, String title) {
        // Writes the bitmap into the device album under the caller's title.
        AlbumSaver.saveImageToAlbum(context, bitmap, title);
    }

    @Override
    public void openSearchItem(Activity context, SearchInfo data) {
        // Acts only when the host is the forwarding-select activity: the item goes back under the
        // "search_info" extra with RESULT_OK and the activity finishes. Any other activity leaves
        // the call with no effect.
        if (context instanceof com.galvonex.search.forwardingselect.SearchForwardingSelectActivity) {
            Intent returnIntent = new Intent();
            returnIntent.putExtra("search_info", data);
            ((com.galvonex.search.forwardingselect.SearchForwardingSelectActivity) context).setResult(Activity.RESULT_OK, returnIntent);
            ((com.galvonex.search.forwardingselect.SearchForwardingSelectActivity) context).finishWithResult(returnIntent);
        }
    }

    @Override
    public void openPersonProfile(Activity activity, String userId) {
        new ScanSuccessUtil(activity).handleResult(userId);
    }

    @Override
    public void openGroupProfile(Activity activity, String extId) {
        Bundle args = new Bundle();
        args.putString("groupId", extId);
        // Opens group member selection for this group; the chosen member arrives as a (group,
        // person) pair.
        Router2.build(activity, "gardavex://group_person_one/select/data/back")
                .withExtras(args)
                .navigateWithCallback(new RouteCallbackWithData<Pair<Group, PersonDetail>>() {
                    @Override
                    public void onResult(boolean isSuccess, Pair<Group, PersonDetail> data) {
                        if (isSuccess && data != null) {
                            // If the group is external and the pick is the current user, the
                            // user's external id is posted; any other pick posts the person's own
                            // id. Nothing is posted on failure or null data.
                            String id = data.first != null && data.first.isExtGroup()
                                    && TextUtils.equals(Me.get().id, data.second.id)
                                    ? Me.get().getExtId() : data.second.id;
                            EventBus.getDefault().post(new PersonSelectedEvent(data.second.name, id));
                        }
                    }

                    @Override
                    public void onRawData(Object data) {

                    }
                });
    }

    @Override
    public void searchPeople(Context context, String userId, SearchResultCallback callback) {
        // The load is asynchronous, and only a successful load reaches the callback.
        new PersonDetailLoader(context, userId, null, new PersonDetailLoader.OnPersonLoadListener() {
            @Override
            public void onLoaded(PersonDetail sinData, String userId) {
                callback.onPersonFound(sinData);
            }

            @Override
            public void onFailed(PersonDetail sinData) {

            }
        }).load();
    }

    @Override
    public PersonDetail findPerson(String userId) {
        return Cache.getPerson(userId);
    }

    @Override
    public List<PersonDetail> findPersons(String groupId) {
        return XTMessageDataHelper.loadParticipants(groupId);
    }

    @Override
    public int getFileIcon(String ext) {
        return ImageUitls.getFileIconRes(ext, false);
    }

    @Override
    public Group findGroup(String groupId) {
        return Cache.getGroup(groupId);
    }

    @Override
    public PersonDetail getChatPerson(Group group) {
        return GroupHelper.getSinglePerson(group);
    }

    @Override
    public int getDocumentIcon(String ext, boolean smartDoc) {
        // Same lookup as getFileIcon, but with the smart-document flag passed through from the
        // caller.
        return ImageUitls.getFileIconRes(ext, false, false, smartDoc);
    }
}
