package grouptag;

import android.view.View;
import android.widget.TextView;

import com.HBIS.yzj.R;
import com.dornemex.eas.eclite.model.Group;

/**
 * The tag shown beside the title of a group of the "default" class: external groups carry the
 * external tag, others none.
 */
public final class GroupTagUtils {

    private GroupTagUtils() {
    }

    public static void showGroupTag(TextView tagView, Group group) {
        if (group != null && group.isExtGroup()) {
            tagView.setText(R.string.ext_group);
            tagView.setBackgroundResource(R.drawable.bg_ext_group_icon);
            tagView.setVisibility(View.VISIBLE);
        } else {
            tagView.setVisibility(View.GONE);
        }
    }
}
