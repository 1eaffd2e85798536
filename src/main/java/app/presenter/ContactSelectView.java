/*
 * Presenter contract for selecting contacts: it converts people into Contact entries, derives ids,
 * names and display text from them, and pushes titles, messages and details to the screen.
 */
package app.presenter;

import com.dornemex.eas.eclite.model.PersonDetail;

import java.util.ArrayList;
import java.util.List;

import contact2.Contact;
import mvp.BasePresenter;
import ui.ContactListListener;

public interface ContactSelectView extends BasePresenter
{
    void setListAdapter(ContactListListener listener);

    List<Contact> convertPersons(List<PersonDetail> persons);

    ArrayList<String> extractIds(List<Contact> contacts);

    String buildDisplayText(List<Contact> contacts);

    String buildNameString(List<Contact> contacts);

    void showMessage(String title, String message);

    void showDetail(String name, String ntext, String fontSize, String lineHeight, String rtext, String rintro, String rsubtext, String alanguage);

    void showTitle(String display);
}
