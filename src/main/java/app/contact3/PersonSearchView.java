/*
 * Person search view: search results, searching state, reset, errors, and a plain person list.
 */
package app.contact3;

import com.dornemex.eas.eclite.model.PersonDetail;

import java.util.List;

public interface PersonSearchView {
    void showSearchResults(List<PersonDetail> persons);

    void setSearching(boolean searching);

    void onReset();

    void showError(String message);

    void showPersons(List<PersonDetail> persons);
}
