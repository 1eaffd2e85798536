package orgitems;

import com.dornemex.eas.eclite.model.OrgInfo;
import com.dornemex.eas.eclite.model.PersonDetail;

import java.util.List;

/**
 * The managers row of an org's structure: the managers and, in the same order, the org entry of
 * each (OrganStructManagerAdapter.setData).
 */
public class OrganStructManagersItem {
    private final List<PersonDetail> persons;
    private final List<OrgInfo> orgInfos;

    public OrganStructManagersItem(List<PersonDetail> persons, List<OrgInfo> orgInfos) {
        this.persons = persons;
        this.orgInfos = orgInfos;
    }

    public List<PersonDetail> getPersons() {
        return persons;
    }

    public List<OrgInfo> getOrgInfos() {
        return orgInfos;
    }
}
