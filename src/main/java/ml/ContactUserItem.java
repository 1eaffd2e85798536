package ml;

import com.dornemex.eas.eclite.model.PersonDetail;

/**
 * The profile's header card: the person, the name and photo to show, gender, the follow state of
 * the header button, and for an external friend the friend tip icon.
 */
public class ContactUserItem {
    private PersonDetail detail;
    private String name;
    private String photoUrl;
    private String workStatus;
    private int gender;
    private boolean extPerson;
    private int followStatus;
    private String friendTipUrl;

    public PersonDetail getDetail() {
        return detail;
    }

    public PersonDetail getPersonDetail() {
        return detail;
    }

    public void setDetail(PersonDetail detail) {
        this.detail = detail;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** The text drawn in place of a missing photo: the name. */
    public String getAvatarText() {
        return name;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public String getWorkStatus() {
        return workStatus;
    }

    public void setWorkStatus(String workStatus) {
        this.workStatus = workStatus;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public boolean isExtraFriend() {
        return extPerson;
    }

    public void setExtPerson(boolean extPerson) {
        this.extPerson = extPerson;
    }

    /** The header button's state (the tab count the page passes on: 0 and 1 colleague, 2 external). */
    public int getFollowStatus() {
        return followStatus;
    }

    public void setPosition(int position) {
        this.followStatus = position;
    }

    public String getFriendTipUrl() {
        return friendTipUrl;
    }

    public void setBusIconUrl(String url) {
        this.friendTipUrl = url;
    }
}
