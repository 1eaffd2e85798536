/*
 * Declares the display operations a person-contact screen offers to whatever drives it. These
 * cover the title, hints, errors and toasts, and the person list and selected persons, which can
 * be capped by a limit. They also cover toggles for search, empty view, progress, refreshing, the
 * confirm button, select-all and multi-select, plus group display and starting the group screen.
 * hasSelection is the only method that returns a value.
 */
package app.contact;

import android.content.Intent;

import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.galvonex.contact.domain.PersonContactUIInfo;
import com.galvonex.ecosystem.data.EcoEntryController;

import java.util.List;

public interface PersonContactView {
    void showTitle(String title);

    void showPersons(List<PersonDetail> persons);

    void setSelectAllChecked(boolean value);

    void showSelectedPersons(List<PersonDetail> personList);

    void setSearchVisible(boolean value);

    void showHint(String hint);

    void setEmptyViewVisible(boolean value);

    void setProgressVisible(boolean value);

    void setConfirmEnabled(boolean value);

    void showError(String error);

    void setMultiSelect(boolean value);

    void showGroup(Group group);

    void refreshList();

    boolean hasSelection();

    void startGroupActivity(Intent yzjIntent, Group group, int role, String privilege, boolean fromOutside);

    void showContactInfo(PersonContactUIInfo info);

    void showSelectedWithLimit(List<PersonDetail> showPersons, List<String> showPersonIds, int limit);

    void showToast(String message);

    void setRefreshing(boolean refreshing);

    void bindEntry(EcoEntryController entryController);
}
