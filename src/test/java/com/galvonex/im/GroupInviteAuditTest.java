/*
 * Starts from GroupMembersTest.SEED with one pending invite, r1, added. It routes a
 * groupadminaudit link for r1 through SchemeRouter and builds the GroupInviteDetailActivity that
 * the home screen started. It checks that the page names the invitee, the inviter, the group and
 * Acme. It then taps Approve and checks g1's participants and the invite's status on the server.
 */
package com.galvonex.im;

import static com.galvonex.im.MessageTabTest.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.HBIS.yzj.AppStart;
import com.galvonex.im.group.invite.GroupInviteDetailActivity;
import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.util.SchemeRouter;
import appserver.AppServer;

/**
 * Job 5, invites: a member's request to add persons to a group reaches its manager as a
 * groupadminaudit link; the audit page shows who invited and whom, and the manager's approval
 * makes the invited persons members on the server.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupInviteAuditTest {

    /**
     * Inserts the groupInvites table before each occurrence of the messages key. The invite asks,
     * on u2's behalf, for u4 to join g1 and starts at status 0, which approval must change to 1.
     */
    static final String SEED = GroupMembersTest.SEED.replace("\"messages\":", "\"groupInvites\":[{\"requestId\":\"r1\","
            + "\"groupId\":\"g1\",\"inviterId\":\"u2\",\"personIds\":[\"u4\"],\"status\":0}],\"messages\":");

    @Test
    public void managerSeesInviteAndApprovesIt() throws Exception {
        HomeMainFragmentActivity home = AppStart.signIn(SEED, "13800000001", "secret-1");
        AppServer server = AppServer.start(null);
        SchemeRouter.route(home, "gardavex://groupadminaudit?requestid=r1");
        Intent toAudit = AppStart.nextStarted(home, GroupInviteDetailActivity.class);
        // Robolectric does not run the started activity, so it is built from the captured intent.
        GroupInviteDetailActivity audit = Robolectric.buildActivity(GroupInviteDetailActivity.class, toAudit).setup().get();
        View page = audit.getWindow().getDecorView();
        // The page fills in asynchronously, so the test waits for the invitee's name before
        // reading the rest.
        assertTrue(AppStart.texts(page), AppStart.waitFor(() -> AppStart.texts(page).contains("Dan Ma")));
        String shown = AppStart.texts(page);
        assertTrue(shown, shown.contains("Invited by Bob Wu") && shown.contains("Project team") && shown.contains("Acme"));

        withText(page, "Approve").performClick();
        assertTrue(AppStart.waitFor(() -> withText(page, "Approved") != null));
        // Approval appends u4 after g1's existing participants u1, u2 and u3.
        assertEquals("[\"u1\",\"u2\",\"u3\",\"u4\"]",
                server.store().find("groups", "groupId", "g1").optJSONArray("participantIds").toString());
        // The request itself is marked with status 1.
        assertEquals(1, server.store().find("groupInvites", "requestId", "r1").optInt("status"));
    }
}
