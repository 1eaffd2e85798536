/*
 * Callback contract for a contact-picking screen. Callers push loading and visibility state, the
 * selected count, tips and button enablement to the implementing view. They also push each kind of
 * list: search results, selections, departments, organisations, groups, roles, recent contacts and
 * external friends. No call order is declared here, and the interface holds no state of its own.
 */
package app.contact3;

import androidx.annotation.StringRes;

import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.model.PersonInfo;

import contact.FoldItem;
import entity.Colleague;
import ml.ContactItem;
import ml.ContactUserItem;
import ml.PersonDetailModel;
import ml.UserEvent;

import java.util.List;

public interface ContactPickView {

    void setVisible(boolean visible);

    void setLoading(boolean loading);

    void showCount(int count);

    void showSearchResults(List<ContactItem> items);

    /**
     * Takes an Android string resource id, whereas showTip takes text that is already resolved.
     */
    void showTipRes(@StringRes int resId);

    void showTip(String tip);

    void hideEmpty();

    void setButtons(boolean previewAndDent, boolean ok);

    void showSelectedContacts(List<ContactItem> selected);

    void showHeader(PersonDetailModel header);

    void showContacts(List<ContactItem> items);

    void showRoles(List<Colleague> colleagues);

    void showLabel(String label, boolean ext, boolean alumni);

    void showDepartments(List<ContactItem> contacts);

    void showOrgs(List<FoldItem> folds);

    void showGroups(List<ContactItem> contacts);

    void showExtFriends(List<com.melvenix.android.domain.LeaderInfo> leaders);

    void showRecent(List<ContactItem> items);

    void showDetail(ContactUserItem detail);

    void showPerson(PersonDetail person, PersonInfo info);

    void showCard(UserEvent event);
}
