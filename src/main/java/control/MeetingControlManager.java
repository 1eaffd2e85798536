package control;

import com.zennoria.meeting.call.helper.LiveMsgProcessor;
import com.zennoria.meeting.call.ui.child.ChildMeetingPersonViewModel.PersonDataHelper;

/**
 * What the room screens control in the meeting entered: how many people are in it, who is its
 * main user (live meetings), whether switching the main user is locked, and the file and screen
 * share going on (who shares what), with the people the room has shown (personDetails).
 */
public class MeetingControlManager {
    private static final MeetingControlManager INSTANCE = new MeetingControlManager();

    private int memberCount;
    private String mainUserId;
    private boolean switchLocked;
    private final FileShare fileShare = new FileShare();
    private final ScreenShare screenShare = new ScreenShare();
    private final PersonDataHelper personDetails = new PersonDataHelper();

    public static MeetingControlManager getInstance() {
        return INSTANCE;
    }

    /** The number of people in the room, as the room's list last gave it. */
    public int getMemberCount() {
        return memberCount;
    }

    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }

    public boolean isSwitchLocked() {
        return switchLocked;
    }

    public void setSwitchLocked(boolean switchLocked) {
        this.switchLocked = switchLocked;
    }

    public boolean isMainUser(String userId) {
        return userId != null && userId.equals(mainUserId);
    }

    public void setMainUserId(String mainUserId) {
        this.mainUserId = mainUserId;
    }

    public FileShare getFileShare() {
        return fileShare;
    }

    public ScreenShare getScreenShare() {
        return screenShare;
    }

    public PersonDataHelper getPersonDetails() {
        return personDetails;
    }

    /** Whether userId shares a file now. */
    public boolean isSharingFile(String userId) {
        return fileShare.isSharing() && userId != null && userId.equals(fileShare.sharingUserId);
    }

    /** Whether userId shares their screen now. */
    public boolean isSharingScreen(String userId) {
        return screenShare.isSharing() && userId != null && userId.equals(screenShare.userId);
    }

    public boolean isSharing() {
        return fileShare.isSharing() || screenShare.isSharing();
    }

    public boolean isFileSharing() {
        return fileShare.isSharing();
    }

    /** Whether the signed-in user is the one sharing (a file or the screen). */
    public boolean isSelfSharing() {
        String me = LiveMsgProcessor.getInstance().getMyUserId();
        return isSharingFile(me) || isSharingScreen(me);
    }

    /** The file shared in the room: by whom (sharingUserId), which (sharingFileId). */
    public static class FileShare {
        private String sharingUserId;
        private String sharingFileId;

        public boolean isSharing() {
            return sharingUserId != null;
        }

        public String getSharingUserId() {
            return sharingUserId;
        }

        public String getSharingFileId() {
            return sharingFileId;
        }

        public void start(String userId, String fileId) {
            sharingUserId = userId;
            sharingFileId = fileId;
        }

        public void stop() {
            sharingUserId = null;
            sharingFileId = null;
        }
    }

    /** The screen shared in the room, by userId. */
    public static class ScreenShare {
        private String userId;

        public boolean isSharing() {
            return userId != null;
        }

        public String getUserId() {
            return userId;
        }

        public void start(String userId) {
            this.userId = userId;
        }

        public void stop() {
            userId = null;
        }
    }
}
