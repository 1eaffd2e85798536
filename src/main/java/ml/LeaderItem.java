package ml;

import contact.FoldItem;

/**
 * The profile's row of one leader: the section title and the leader's name, photo and person id.
 */
public class LeaderItem extends FoldItem {
    private String title;
    private String name;
    private String photoUrl;
    private String personId;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatarUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public String getUserId() {
        return personId;
    }

    public void setPersonId(String personId) {
        this.personId = personId;
    }
}
