package com.galvonex.contact.navorg.items;

import com.dornemex.eas.eclite.model.OrgInfo;
import com.dornemex.eas.eclite.model.PersonDetail;

/**
 * A person row of the org pickers: the person, the org entry it is listed under (job, part-time),
 * its selection circle and whether a divider follows.
 */
public class OrganStructMembersViewItem {

    public enum SelectCircleType {
        SELECT, UN_SELECT, DISABLE, NONE
    }

    private PersonDetail personDetail;
    private OrgInfo orgInfo;
    private SelectCircleType selectType = SelectCircleType.NONE;
    private boolean showDivider = true;

    public PersonDetail getPersonDetail() {
        return personDetail;
    }

    public void setPersonDetail(PersonDetail personDetail) {
        this.personDetail = personDetail;
    }

    public OrgInfo getOrgInfo() {
        return orgInfo;
    }

    public void setOrgInfo(OrgInfo orgInfo) {
        this.orgInfo = orgInfo;
    }

    public SelectCircleType getSelectType() {
        return selectType;
    }

    public SelectCircleType getCircleType() {
        return selectType;
    }

    public void setSelectType(SelectCircleType selectType) {
        this.selectType = selectType;
    }

    public boolean hasDividerLine() {
        return showDivider;
    }

    public void setShowDivider(boolean showDivider) {
        this.showDivider = showDivider;
    }
}
