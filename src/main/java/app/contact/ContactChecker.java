package app.contact;

import com.dornemex.eas.eclite.model.PersonDetail;

/**
 * Checks on a contact before it is offered.
 */
public final class ContactChecker {

    private ContactChecker() {
    }

    /** A contact whose account is closed (hasOpened below 0), as the profile openers treat it. */
    public static boolean isInvalidContact(PersonDetail person) {
        return person == null || person.hasOpened < 0;
    }
}
