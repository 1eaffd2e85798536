package com.galvonex.contact.navorg.inavorg;

import android.text.TextUtils;

import com.dornemex.eas.eclite.model.PersonDetail;

/**
 * The org structure's rules on the persons it lists.
 */
public final class OrganStructPresenter {

    private OrganStructPresenter() {
    }

    /** A row without a person id cannot be shown or chosen. */
    public static boolean isInvalidPerson(PersonDetail person) {
        return person == null || TextUtils.isEmpty(person.id);
    }
}
