package com.zennoria.meeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.HBIS.yzj.AppStart;
import com.HBIS.yzj.R;
import com.zennoria.meeting.call.ui.attendee.LiveAttendeeActivity;
import com.zennoria.meeting.call.ui.attendee.offline.OfflineAttendeeFragment;
import com.zennoria.meeting.call.ui.social.TipDialogFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * An attendee of a live broadcast opens its people page from the room and its "uncommitted" tab: the invitees the
 * meeting server holds who have not joined are listed (not those in the room); ringing one marks the row as ringing
 * once the server rang them, and the reminder by phone reaches the server for them.
 */
@RunWith(RobolectricTestRunner.class)
public class OfflineAttendeesTest {

    @Test
    public void uncommittedTabListsInviteesNotJoinedRingsAndRemindsThem() throws Exception {
        JSONObject[] meeting = {null};
        LiveAttendeeActivity attendees = LiveMoreTest.openPeople(LiveMoreTest.answerLive(meeting));

        attendees.findViewById(R.id.meeting_attendee_tab_uncommitted).performClick();
        OfflineAttendeeFragment[] offline = {null};
        assertTrue(AppStart.waitFor(() -> (offline[0] = (OfflineAttendeeFragment) attendees.getSupportFragmentManager()
                .findFragmentById(R.id.meeting_attendee_offline)) != null && offline[0].getView() != null
                && AppStart.texts(offline[0].getView()).contains("Cai Xu")));
        String listed = AppStart.texts(offline[0].getBinding().recyclerView);
        assertFalse(listed, listed.contains("Ann Lee") || listed.contains("Bob Wu"));

        View row = offline[0].getBinding().recyclerView.getChildAt(0);
        row.findViewById(R.id.meeting_item_offline_invite).performClick();
        assertTrue(AppStart.waitFor(() -> offline[0].getBinding().recyclerView.getChildAt(0)
                .findViewById(R.id.meeting_item_offline_inviting).isShown()));

        offline[0].getInviteAllButton().performClick();
        LiveMoreTest.listItem(attendees.getSupportFragmentManager(), TipDialogFragment.Companion.getTag(), 1);
        assertTrue(AppStart.waitFor(() -> meeting[0].has("reminds")));
        assertEquals("[{\"way\":\"phone\",\"userIds\":[\"u3\"]}]", meeting[0].getJSONArray("reminds").toString());
    }
}
