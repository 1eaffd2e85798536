/*
 * Group loading callback that reports its enabled state and shows a message or a group.
 */
package app.contact3;

import com.dornemex.eas.eclite.model.Group;

public interface GroupCallback {
    boolean isEnabled();

    void showMessage(String message);

    void showGroup(Group group, boolean refresh);
}
