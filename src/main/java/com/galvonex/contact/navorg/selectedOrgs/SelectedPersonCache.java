package com.galvonex.contact.navorg.selectedOrgs;

import com.dornemex.eas.eclite.model.PersonDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * The persons already chosen while picking by orgs (SelectedOrgsHelper.clearAll empties it).
 */
public class SelectedPersonCache {
    private static final SelectedPersonCache INSTANCE = new SelectedPersonCache();

    private final List<PersonDetail> persons = new ArrayList<>();

    public static SelectedPersonCache getInstance() {
        return INSTANCE;
    }

    public void clear() {
        persons.clear();
    }
}
