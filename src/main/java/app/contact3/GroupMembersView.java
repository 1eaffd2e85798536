/*
 * View contract for group members: the title, group details, selected persons with their ids, and
 * load completion.
 */
package app.contact3;

import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.PersonDetail;

import java.util.ArrayList;
import java.util.List;

public interface GroupMembersView {
    void showTitle(String title);

    void showGroupInfo(Group group);

    void showSelected(List<PersonDetail> persons, ArrayList<String> ids);

    void onLoadDone();
}
