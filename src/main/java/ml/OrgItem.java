/*
 * Holds the state of one org-section row of the profile, filled through setters and read back by
 * the row's view code. Several getters are named differently from the fields they return, so pairs
 * must be matched by field: getLabel with setTitle, getOrgId with setId, isShowDivider with the
 * top divider, isShowDivideLine with the bottom divider, isShowDownLayout with showAction. Only
 * tag and longName yield derived flags; every other value is returned as stored.
 */
package ml;

import com.dornemex.eas.eclite.model.PersonInfo;
import com.galvonex.contact.xtuserinfo.userinfoprovider.XTUserInfoOrgInfoViewProvider;

import contact.FoldItem;

/**
 * A row of the profile's org section: a department, a job title or the role info, with its label
 * (title), value, the org it opens, an optional tag, and how it is drawn (arrow, the gap above,
 * the line below, the fold action under it with its open or close image, the parent path).
 */
public class OrgItem extends FoldItem {
    /**
     * A row is a Department unless setType says otherwise.
     */
    private XTUserInfoOrgInfoViewProvider.OrgItemType type = XTUserInfoOrgInfoViewProvider.OrgItemType.Department;
    private String title;
    private String value;
    /**
     * Starts empty rather than null, so a row never given an id still returns a non-null org id;
     * setId(null) would replace that.
     */
    private String orgId = "";
    private String jobTitle;
    private String roleName;
    private String tag;
    private boolean showTag;
    /**
     * The arrow and both dividers start false and stay hidden until their setters turn them on.
     */
    private boolean arrowVisible;
    private boolean topDividerVisible;
    private boolean bottomDividerVisible;
    private boolean showAction;
    private String actionText;
    private boolean showOpenImage;
    private boolean showCloseImage;
    private String longName;
    private PersonInfo personInfo;
    /**
     * Rows are clickable by default; a caller must call setClickable(false) to make one inert.
     */
    private boolean clickable = true;
    private boolean header;

    public XTUserInfoOrgInfoViewProvider.OrgItemType getType() {
        return type;
    }

    public void setType(XTUserInfoOrgInfoViewProvider.OrgItemType type) {
        this.type = type;
    }

    public String getLabel() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setId(String orgId) {
        this.orgId = orgId;
    }

    public String getJobTitle() {
        return jobTitle;
    }

    public void setJobTitle(String jobTitle) {
        this.jobTitle = jobTitle;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
        // The tag flag follows only null-ness: setTag("") still shows an empty tag, setTag(null)
        // hides it, and a later non-null tag shows it again.
        this.showTag = tag != null;
    }

    public boolean isShowTag() {
        return showTag;
    }

    public boolean isShowArrow() {
        return arrowVisible;
    }

    public void setArrowVisible(boolean arrowVisible) {
        this.arrowVisible = arrowVisible;
    }

    /**
     * Reads the top divider, the gap above the row, despite the name.
     */
    public boolean isShowDivider() {
        return topDividerVisible;
    }

    public void setTopDividerVisible(boolean topDividerVisible) {
        this.topDividerVisible = topDividerVisible;
    }

    /**
     * Reads the bottom divider, the line below the row.
     */
    public boolean isShowDivideLine() {
        return bottomDividerVisible;
    }

    public void setBottomDividerVisible(boolean bottomDividerVisible) {
        this.bottomDividerVisible = bottomDividerVisible;
    }

    /**
     * Reads the showAction flag set by setShowAction.
     */
    public boolean isShowDownLayout() {
        return showAction;
    }

    public void setShowAction(boolean showAction) {
        this.showAction = showAction;
    }

    public String getActionText() {
        return actionText;
    }

    public void setActionText(String actionText) {
        this.actionText = actionText;
    }

    public boolean isShowOpenImage() {
        return showOpenImage;
    }

    public void setShowOpenImage(boolean showOpenImage) {
        this.showOpenImage = showOpenImage;
    }

    public boolean isShowCloseImage() {
        return showCloseImage;
    }

    public void setShowCloseImage(boolean showCloseImage) {
        this.showCloseImage = showCloseImage;
    }

    /** The parent path shows when a long name was given and the person info carries the path. */
    public boolean isShowLongName() {
        // Depends on longName alone: null or "" gives false, any other text, even a single space,
        // gives true; personInfo is not consulted.
        return longName != null && !longName.isEmpty();
    }

    public void setLongName(String longName) {
        this.longName = longName;
    }

    public PersonInfo getPersonInfo() {
        return personInfo;
    }

    public void setPersonInfo(PersonInfo personInfo) {
        this.personInfo = personInfo;
    }

    public boolean isClickable() {
        return clickable;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public boolean isHeader() {
        return header;
    }

    public void setHeader(boolean header) {
        this.header = header;
    }
}
