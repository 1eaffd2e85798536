/*
 * A Serializable settings holder for the person picker: two texts, a selection limit, boolean
 * switches for which sections and header parts show, and two white lists. Every field stays zero,
 * false or null until its setter runs. Getters exist for only part of the fields, so only those
 * can be read back through this class.
 */
package com.galvonex.contact.domain;

import java.io.Serializable;
import java.util.List;

/**
 * What the person picker shows: title, button text, the sections and header items, the most people
 * to pick and the people offered (white lists).
 */
public class PersonContactUIInfo implements Serializable {
    private String title;
    private String bottomBtnText;
    /**
     * The highest number of people that may be picked; it stays 0 if never set, and this class
     * enforces no range.
     */
    private int maxSelect;
    private boolean showMe;
    private boolean showOrganizationView;
    private boolean showGroupView;
    private boolean showExtraFriendView;
    private boolean showLinkSpace;
    private boolean showSelectAll;
    /**
     * The name ties this switch to groups of more than 100 members; the class only stores it.
     */
    private boolean showGroupSelectAllBigger100;
    private boolean showMobileContactSelector;
    private boolean showHeaderJobTitle;
    private boolean showHeaderCompanyRoleTags;
    private boolean showHeaderFrequentContacts;
    private boolean showBottomBtnEmptySelected;
    /**
     * Only stored here; no getter exists, so the picker cannot read it back through this class.
     */
    private boolean includeSuspendedPerson;
    private boolean filterEmptyHeaderView;
    /**
     * The setter stores the caller's list itself, not a copy, so later changes the caller makes to
     * that list show here too.
     */
    private List<String> whitePersonIds;
    /**
     * The second white list, null until set; no getter exists for whitePersonIds, but this one has
     * one.
     */
    private List<String> whiteWbUserId;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setBottomBtnText(String bottomBtnText) {
        this.bottomBtnText = bottomBtnText;
    }

    public void setMaxSelect(int maxSelect) {
        this.maxSelect = maxSelect;
    }

    public void setShowMe(boolean showMe) {
        this.showMe = showMe;
    }

    public void setShowOrganizationView(boolean showOrganizationView) {
        this.showOrganizationView = showOrganizationView;
    }

    public void setShowGroupView(boolean showGroupView) {
        this.showGroupView = showGroupView;
    }

    public void setShowExtraFriendView(boolean showExtraFriendView) {
        this.showExtraFriendView = showExtraFriendView;
    }

    public void setShowLinkSpace(boolean showLinkSpace) {
        this.showLinkSpace = showLinkSpace;
    }

    public void setShowSelectAll(boolean showSelectAll) {
        this.showSelectAll = showSelectAll;
    }

    public void setShowGroupSelectAllBigger100(boolean showGroupSelectAllBigger100) {
        this.showGroupSelectAllBigger100 = showGroupSelectAllBigger100;
    }

    public void setShowMobileContactSelector(boolean showMobileContactSelector) {
        this.showMobileContactSelector = showMobileContactSelector;
    }

    public void setShowHeaderJobTitle(boolean showHeaderJobTitle) {
        this.showHeaderJobTitle = showHeaderJobTitle;
    }

    public void setShowHeaderCompanyRoleTags(boolean showHeaderCompanyRoleTags) {
        this.showHeaderCompanyRoleTags = showHeaderCompanyRoleTags;
    }

    public void setShowHeaderFrequentContacts(boolean showHeaderFrequentContacts) {
        this.showHeaderFrequentContacts = showHeaderFrequentContacts;
    }

    public void setShowBottomBtnEmptySelected(boolean showBottomBtnEmptySelected) {
        this.showBottomBtnEmptySelected = showBottomBtnEmptySelected;
    }

    public void setIncludeSuspendedPerson(boolean includeSuspendedPerson) {
        this.includeSuspendedPerson = includeSuspendedPerson;
    }

    public void setFilterEmptyHeaderView(boolean filterEmptyHeaderView) {
        this.filterEmptyHeaderView = filterEmptyHeaderView;
    }

    public void setWhitePersonIds(List<String> whitePersonIds) {
        // null is accepted and simply stored.
        this.whitePersonIds = whitePersonIds;
    }

    public void setWhiteWbUserId(List<String> whiteWbUserId) {
        // Keeps the reference it is given, like the person-id list above.
        this.whiteWbUserId = whiteWbUserId;
    }

    public String getTitle() {
        return title;
    }

    public String getBottomBtnText() {
        return bottomBtnText;
    }

    public int getMaxSelect() {
        // Returns 0 when setMaxSelect was never called.
        return maxSelect;
    }

    public boolean isShowMe() {
        return showMe;
    }

    public boolean isShowOrganizationView() {
        return showOrganizationView;
    }

    public boolean isShowHeaderJobTitle() {
        return showHeaderJobTitle;
    }

    public boolean isShowHeaderFrequentContacts() {
        return showHeaderFrequentContacts;
    }

    public List<String> getWhiteWbUserId() {
        // Returns the same list object that was set, or null.
        return whiteWbUserId;
    }
}
