/*
 * Contract for a group member list: it reads the Intent, shows a group's members for a given type,
 * and returns the selection.
 */
package app.presenter;

import android.content.Intent;

import com.dornemex.eas.eclite.model.Group;

import java.util.ArrayList;

import ui.MemberSelectListener;

public interface GroupMemberView {

    void handleIntent(Intent intent);

    void setMemberListener(MemberSelectListener listener);

    void showGroupMembers(Group group, int type);

    void refreshList();

    ArrayList<Object> getSelectedMembers();
}
