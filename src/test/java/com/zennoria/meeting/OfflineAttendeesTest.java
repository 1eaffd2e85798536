package com.zennoria.meeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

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
 * meeting server holds who have not joined are listed (not those in the room), a page and, at its end, the next;
 * ringing one marks the row as ringing
 * once the server rang them, and the reminder by phone reaches the server for them.
 */
@RunWith(RobolectricTestRunner.class)
public class OfflineAttendeesTest {

    @Test
    public void uncommittedTabListsInviteesNotJoinedRingsAndRemindsThem() throws Exception {
        JSONObject[] meeting = {null};
        LiveAttendeeActivity attendees = LiveMoreTest.openPeople(LiveMoreTest.answerLive(meeting));
        for (int i = 1; i <= 31; i++) {
            meeting[0].getJSONArray("inviteeUserIds").put("p" + i); // 32 not joined: a page of 30 and one more
        }

        attendees.findViewById(R.id.meeting_attendee_tab_uncommitted).performClick();
        OfflineAttendeeFragment[] offline = {null};
        assertTrue(AppStart.waitFor(() -> (offline[0] = (OfflineAttendeeFragment) attendees.getSupportFragmentManager()
                .findFragmentById(R.id.meeting_attendee_offline)) != null && offline[0].getView() != null
                && AppStart.texts(offline[0].getView()).contains("Cai Xu")));
        String listed = AppStart.texts(offline[0].getBinding().recyclerView);
        assertFalse(listed, listed.contains("Ann Lee") || listed.contains("Bob Wu"));

        RecyclerView list = offline[0].getBinding().recyclerView;
        assertEquals(30, list.getAdapter().getItemCount());
        list.scrollToPosition(29);
        assertTrue(AppStart.waitFor(() -> list.getAdapter().getItemCount() == 32));
        list.scrollToPosition(0);
        assertTrue(AppStart.waitFor(() -> list.findViewHolderForAdapterPosition(0) != null));

        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.meeting_item_offline_invite).performClick();
        assertTrue(AppStart.waitFor(() -> list.findViewHolderForAdapterPosition(0) != null && list.findViewHolderForAdapterPosition(0)
                .itemView.findViewById(R.id.meeting_item_offline_inviting).isShown()));

        offline[0].getInviteAllButton().performClick();
        LiveMoreTest.listItem(attendees.getSupportFragmentManager(), TipDialogFragment.Companion.getTag(), 1);
        assertTrue(AppStart.waitFor(() -> meeting[0].has("reminds")));
        JSONObject remind = meeting[0].getJSONArray("reminds").getJSONObject(0);
        assertEquals("phone", remind.getString("way"));
        assertEquals(32, remind.getJSONArray("userIds").length());
        assertEquals("u3", remind.getJSONArray("userIds").getString(0));
    }
}
