/*
 * Callback that receives either a loaded person list or an error message.
 */
package app.contact3;

import com.dornemex.eas.eclite.model.PersonDetail;

import java.util.List;

public interface PersonCallback {
    void showPersons(List<PersonDetail> persons);

    void showError(String message);
}
