/*
 * Phone contact view: a group, an invite target, the contact list with a refresh flag, errors and
 * search text, plus an isLoaded query.
 */
package app.contact3;

import com.melvenix.android.domain.PhonePeople;
import com.dornemex.eas.eclite.model.Group;

import java.util.List;

public interface PhoneContactView {
    void showGroup(Group group);

    void showPhoneInvite(PhonePeople people);

    void showPhoneList(List<PhonePeople> persons, boolean refresh);

    void showError(String msg);

    void showSearchText(String text);

    boolean isLoaded();
}
