/*
 * Plain data holder for a recommended contact, read through getters. Status and the add flag are
 * the only fields a caller can change after filling. The Status enum names a status number, so
 * callers can compare getStatus with getValue instead of a bare number.
 */
package com.galvonex.domain;

/**
 * A person recommended as external friend, from the address book or by a colleague (filled by
 * Gson). status 1 waits for the user, 6 is a friend already.
 */
public class RecommendPartnerInfo {
    public enum Status {
        /**
         * The enum names only the friend state, so a check like getStatus() ==
         * ALREADY_ACCEPT.getValue() is true just for 6, and a waiting status of 1 fails it.
         */
        ALREADY_ACCEPT(6);

        private final int value;

        Status(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    private String userId;
    private String extId;
    private String invitedExtId;
    private String fromUserId;
    private String name;
    private String phone;
    private String photoUrl;
    private String gender;
    private String companyName;
    private String department;
    private String jobTitle;
    private String msg;
    private int status;
    private boolean auth;
    private boolean read;
    private boolean recommendContact;
    private boolean add;

    public String getUserId() {
        return userId;
    }

    public String getExtId() {
        return extId;
    }

    public String getInvitedExtId() {
        return invitedExtId;
    }

    public String getFromUserId() {
        return fromUserId;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getGender() {
        return gender;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getDepartment() {
        return department;
    }

    public String getJobTitle() {
        return jobTitle;
    }

    public String getMsg() {
        return msg;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Lets the status change after the record is filled, for instance to
     * ALREADY_ACCEPT.getValue(), so later checks see the friend state.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isAuth() {
        return auth;
    }

    public boolean isRead() {
        return read;
    }

    public boolean isRecommendContact() {
        return recommendContact;
    }

    public void setAdd(boolean add) {
        this.add = add;
    }
}
