package viewitems;

import com.dornemex.eas.eclite.model.OrgInfo;

/**
 * A department row of the org pickers: the org, whether it can be checked and is, and whether a
 * divider follows.
 */
public class OrgInfoItem {
    private OrgInfo orgInfo;
    private boolean showCheckBox;
    private boolean checked;
    private boolean showDivider = true;

    public OrgInfo getOrgInfo() {
        return orgInfo;
    }

    public void setOrgInfo(OrgInfo orgInfo) {
        this.orgInfo = orgInfo;
    }

    public boolean canCheck() {
        return showCheckBox;
    }

    public void setShowCheckBox(boolean showCheckBox) {
        this.showCheckBox = showCheckBox;
    }

    public boolean isChecked() {
        return checked;
    }

    public boolean hasCheck() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isDiverLine() {
        return showDivider;
    }

    public void setShowDivider(boolean showDivider) {
        this.showDivider = showDivider;
    }
}
