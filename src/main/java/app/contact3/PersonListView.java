/*
 * Person list view: a total count, a full list, appended items and loading state.
 */
package app.contact3;

import com.dornemex.eas.eclite.model.PersonDetail;

import java.util.List;

public interface PersonListView {
    void onCountUpdated(int count);

    void onPersonsLoaded(List<PersonDetail> persons);

    void onLoadingChanged(boolean loading);

    void onPersonsAppended(List<PersonDetail> items);
}
