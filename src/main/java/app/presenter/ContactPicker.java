/*
 * Presenter contract for a contact picker: text filtering, removal by event, results from a
 * selection screen, and its view.
 */
package app.presenter;

import android.content.Intent;

import event.ContactRemoveEvent;
import mvp.BasePresenter;
import ui.ContactView;

public interface ContactPicker extends BasePresenter
{
    void handleActivityResult(int requestCode, int resultCode, Intent data);

    void filterContacts(String text);

    void setView(ContactView view);

    void removeContact(ContactRemoveEvent event);
}
