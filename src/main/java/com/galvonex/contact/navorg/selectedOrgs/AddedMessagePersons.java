package com.galvonex.contact.navorg.selectedOrgs;

import java.util.List;

/**
 * The persons added for sending a message while picking by orgs (OrgResponseCache counts them);
 * reset drops them with the message type (SelectedOrgsHelper.clearAll).
 */
public class AddedMessagePersons {
    private static final AddedMessagePersons INSTANCE = new AddedMessagePersons();

    private List<?> selectedPersons;

    public static AddedMessagePersons getInstance() {
        return INSTANCE;
    }

    public List<?> getSelectedPersons() {
        return selectedPersons;
    }

    public void reset() {
        selectedPersons = null;
    }
}
