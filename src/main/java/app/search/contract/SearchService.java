/*
 * Service contract for search screens: looking people and groups up by keyword, opening profiles,
 * chats and search items, sharing images, choosing file and document icons, and supplying the
 * search presenter.
 */
package app.search.contract;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.galvonex.search.entity.SearchInfo;

import java.util.List;

import presenter.SearchPresenter;

public interface SearchService {

    void searchPeople(Context context, String keyword, SearchResultCallback callback);

    void openPersonProfile(Activity activity, String openId);

    PersonDetail findPerson(String keyword);

    List<PersonDetail> findPersons(String keyword);

    Group findGroup(String keyword);

    void openGroupProfile(Activity activity, String groupId);

    int getFileIcon(String ext);

    PersonDetail getChatPerson(Group group);

    void openChat(Context context, String keyword, String filterId, String groupName);

    void shareImage(Context context, Bitmap bitmap, String itemUrl);

    SearchPresenter getSearchPresenter();

    int getDocumentIcon(String ext, boolean smartDoc);

    void openSearchItem(Activity activity, SearchInfo searchInfo);

    /**
     * Passed to searchPeople and handed the PersonDetail it finds.
     */
    interface SearchResultCallback {
        void onPersonFound(PersonDetail detail);
    }
}
