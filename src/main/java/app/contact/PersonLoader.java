/*
 * Loads the person details that match a query string and returns them as a list.
 */
package app.contact;

import com.dornemex.eas.eclite.model.PersonDetail;

import java.util.List;

public interface PersonLoader {
    List<PersonDetail> loadPersons(String queryString);
}
