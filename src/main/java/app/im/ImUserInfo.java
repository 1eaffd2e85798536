/*
 * Plain holder for an IM user's avatar, name, title and attached UserProfile, with every field
 * starting null and read or written only through unchecked getters and setters.
 */
package app.im;

import profile.UserProfile;

public class ImUserInfo {
    private String avatar;
    private String name;
    private String title;
    private UserProfile profile;

    public String getTitle() {
        return title;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the stored reference itself, so changes a caller makes to that profile show up
     * through this object too.
     */
    public UserProfile getProfile() {
        return profile;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProfile(UserProfile profile) {
        this.profile = profile;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
