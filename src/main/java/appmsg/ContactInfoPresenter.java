package appmsg;

import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.model.PersonInfo;

import app.contact3.ContactPickView;
import event.StatusChangeEvent;

/**
 * The profile page's presenter (ContactInfoPresenterImpl): it loads a person's card and sections
 * and hands them to the page (ContactPickView).
 */
public interface ContactInfoPresenter {

    void setView(ContactPickView view);

    /** The header for the person (or id) as far as it is known; position is the tab count. */
    void showDetail(String id, PersonDetail personDetail, int position);

    /** Loads the person's card from the server and fills the page. */
    void loadPersonInfo(String personId);

    /** Rebuilds one contact section (1 login contacts, 2 other contacts, 3 custom fields). */
    void refreshColleague(PersonInfo info, int cIndex, boolean bIgnoreAuth);

    /** Rebuilds the org section, asking the server whether the org is hidden. */
    void checkNetworkHideType(PersonInfo person, boolean bIgnoreAuth);

    void loadColleagueExt(PersonDetail detail);

    void loadExtDetail(PersonDetail detail);

    void loadExtDetails(PersonInfo info, PersonDetail detail);

    void loadExtInfoFull(PersonInfo personInfo, PersonDetail detail, boolean showExtraInfo);

    void onStatusChangeEvent(StatusChangeEvent statusEvent);
}
