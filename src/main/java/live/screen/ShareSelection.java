/*
 * Describes what is picked for sharing: a file model, a screen model or neither, plus an enabled
 * flag and a count. The empty constructor gives an enabled selection with no model, and each of
 * the other two constructors sets one model. The has checks and isEmpty test which model reference
 * is non-null.
 */
package live.screen;

import com.zennoria.meeting.call.request.ShareScreenModel;
import com.zennoria.meeting.call.ui.file.ShareFileCtoModel;

public final class ShareSelection {

    private boolean enabled;
    private int count;
    private ShareFileCtoModel fileModel;
    private ShareScreenModel screenModel;


    public ShareSelection() {
        this.enabled = true;
    }

    /**
     * Builds a new instance with the enabled flag and the same two model references, so the copy
     * shares its model objects with this one.
     */
    public ShareSelection copy() {
        ShareSelection copy = new ShareSelection();
        copy.enabled = this.enabled;
        copy.fileModel = this.fileModel;
        copy.screenModel = this.screenModel;
        return copy;
    }

    public ShareSelection(boolean enabled, ShareFileCtoModel fileModel) {
        this.enabled = enabled;
        this.fileModel = fileModel;
    }

    public ShareSelection(boolean enabled, ShareScreenModel screenModel) {
        this.enabled = enabled;
        this.screenModel = screenModel;
    }

    public int getCount() {
        return count;
    }

    public ShareFileCtoModel getFileModel() {
        return fileModel;
    }

    public ShareScreenModel getScreenModel() {
        return screenModel;
    }

    public boolean hasFile() {
        return fileModel != null;
    }

    public boolean isEmpty() {
        return fileModel == null && screenModel == null;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean hasScreen() {
        return screenModel != null;
    }

    public ShareSelection withCount(int count) {
        this.count = count;
        return this;
    }

}
