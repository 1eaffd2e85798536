package model;

/**
 * Whether the user belongs to spaces only, and the interval the server asks before checking again.
 */
public class SpaceUserStatus {
    private boolean spaceUser;
    private int timeInterval;

    public void setSpaceUser(boolean spaceUser) {
        this.spaceUser = spaceUser;
    }

    public void setTimeInterval(int timeInterval) {
        this.timeInterval = timeInterval;
    }
}
