/*
 * Receives batches of persons removed from or added to a list, with one callback for each
 * direction.
 */
package app.contact;

import com.dornemex.eas.eclite.model.PersonDetail;

import java.util.List;

public interface PersonListCallback {
    void onPersonsRemoved(List<PersonDetail> removePersons);

    void onPersonsAdded(List<PersonDetail> addPersons);
}
