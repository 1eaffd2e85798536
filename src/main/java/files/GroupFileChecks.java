package files;

import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.ui.image.lib.ImageUitls;
import com.melvenix.android.domain.KdFileInfo;

/**
 * What the group file screens ask of a file: whether the signed-in user owns it, and whether it
 * is a picture (by its extension).
 */
public final class GroupFileChecks {
    private GroupFileChecks() {
    }

    public static boolean isOwnFile(KdFileInfo file) {
        return file != null && Me.get().isCurrentMe(file.getOwnerId());
    }

    public static boolean isImage(KdFileInfo file) {
        return file != null && !file.isFolder() && ImageUitls.isImage(file.getFileExt());
    }
}
