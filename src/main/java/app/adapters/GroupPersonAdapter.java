/*
 * Abstract BaseAdapter base with one static helper that turns a Group into a PersonDetail copying
 * id, name and photo, flagged isFake.
 */
package app.adapters;

import android.widget.BaseAdapter;

import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.PersonDetail;

public abstract class GroupPersonAdapter extends BaseAdapter {
    public static PersonDetail toPersonDetail(Group group) {
        PersonDetail detail = new PersonDetail();
        detail.id = group.groupId;
        detail.name = group.groupName;
        detail.photoUrl = group.headerUrl;
        detail.isFake = true;
        return detail;
    }
}
