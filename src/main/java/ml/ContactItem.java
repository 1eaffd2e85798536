package ml;

import android.graphics.drawable.Drawable;

import com.galvonex.account.login.LoginContact;
import com.galvonex.contact.xtuserinfo.userinfoprovider.XTUserInfoCommonViewProvider;

/**
 * A plain row of the profile: a title and its content (value), an optional icon and arrow, the
 * gap above (group start) and the line below, and what a tap on it does (its item type).
 */
public class ContactItem {
    private String title;
    private String content;
    private int contentColor;
    private Drawable icon;
    private int iconRes;
    private boolean arrowVisible;
    private boolean topDividerVisible;
    private boolean bottomDividerVisible = true;
    private boolean clickable;
    private String personId;
    private LoginContact contact;
    private XTUserInfoCommonViewProvider.CommonItemType itemType = XTUserInfoCommonViewProvider.CommonItemType.None;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setValue(String value) {
        setContent(value);
    }

    /** A colour resource for the content, 0 for the default. */
    public int getContentColor() {
        return contentColor;
    }

    public void setContentColor(int contentColor) {
        this.contentColor = contentColor;
    }

    public void setValueColor(int valueColor) {
        setContentColor(valueColor);
    }

    /** An icon from a drawable resource (0 for none). */
    public int getIconRes() {
        return iconRes;
    }

    public void setValueIcon(int iconRes) {
        this.iconRes = iconRes;
    }

    /** The person the row is about, when it is not the profile's own person. */
    public String getPersonId() {
        return personId;
    }

    public void setPersonId(String personId) {
        this.personId = personId;
    }

    /** The contact field the row shows, when it came from one. */
    public LoginContact getContact() {
        return contact;
    }

    public void setContact(LoginContact contact) {
        this.contact = contact;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public boolean isArrowVisible() {
        return arrowVisible;
    }

    public void setArrowVisible(boolean arrowVisible) {
        this.arrowVisible = arrowVisible;
    }

    public boolean isTopDividerVisible() {
        return topDividerVisible;
    }

    public void setTopDividerVisible(boolean topDividerVisible) {
        this.topDividerVisible = topDividerVisible;
    }

    public void setGroupStart(boolean groupStart) {
        setTopDividerVisible(groupStart);
    }

    public boolean isBottomDividerVisible() {
        return bottomDividerVisible;
    }

    public void setBottomDividerVisible(boolean bottomDividerVisible) {
        this.bottomDividerVisible = bottomDividerVisible;
    }

    public void setShowDivider(boolean showDivider) {
        setBottomDividerVisible(showDivider);
    }

    public boolean isClickable() {
        return clickable || itemType != XTUserInfoCommonViewProvider.CommonItemType.None;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public XTUserInfoCommonViewProvider.CommonItemType getItemType() {
        return itemType;
    }

    public void setItemType(XTUserInfoCommonViewProvider.CommonItemType itemType) {
        this.itemType = itemType;
    }
}
