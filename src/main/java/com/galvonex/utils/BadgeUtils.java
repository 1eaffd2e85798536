package com.galvonex.utils;

import com.HBIS.yzj.R;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.melvenix.android.ui.view.BadgeView;

/**
 * Badges on person avatars, and whether the profile offers the admin entry for a person.
 */
public final class BadgeUtils {

    private BadgeUtils() {
    }

    /** A manager's avatar carries the manager badge; anyone else's badge is hidden. */
    public static void bindPersonBadge(BadgeView badge, PersonDetail person) {
        if (person != null && person.manager == 1) {
            badge.setText(R.string.v8_contact_list_item_tv_icon_manager_text);
            badge.show();
        } else {
            badge.hide();
        }
    }

    public static void showBadge(BadgeView badge, PersonDetail person) {
        bindPersonBadge(badge, person);
    }

    /**
     * The admin entry is offered for an external friend (its group info) and, for a colleague,
     * when the user is an admin or holds admin rights over the person.
     */
    public static boolean shouldShowAdmin(PersonDetail person) {
        if (person == null) {
            return false;
        }
        if (person.isExtFriend()) {
            return true;
        }
        return !person.isExtPerson() && (Me.get().isAdmin() || person.isAdminRight());
    }
}
