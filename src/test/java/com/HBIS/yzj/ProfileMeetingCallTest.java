/*
 * Opens Wang Fang's profile after sign-in, then taps the bottom-bar button whose text equals the
 * video-call label. It checks that the meeting screen started. It also checks that the server
 * store holds a room with meetingType 1, created by u1 with exactly one invitee.
 */
package com.HBIS.yzj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import com.galvonex.contact.xtuserinfo.XTUserInfoFragmentNewActivity;
import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;
import com.zennoria.meeting.call.ui.MeetingActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import appserver.AppServer;

/**
 * A colleague's profile offers the meeting calls in its bottom bar; "video call" creates a video meeting room
 * inviting the colleague and opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileMeetingCallTest {

    @Test
    public void videoCallFromTheProfileCreatesTheRoom() throws Exception {
        HomeMainFragmentActivity home = ContactsStart.signIn();
        XTUserInfoFragmentNewActivity profile = Robolectric.buildActivity(XTUserInfoFragmentNewActivity.class,
                ContactsStart.openProfile(home, "Wang Fang")).setup().get();
        ViewGroup bottom = profile.findViewById(R.id.ll_xtuserinfo_bottom);
        String video = profile.getString(R.string.contact_xtuserinfo_bottom_video_call);
        // The button may appear only after the profile has loaded, so the test waits for it before
        // clicking.
        assertTrue(AppStart.waitFor(() -> button(bottom, video) != null));
        button(bottom, video).performClick();
        // This fails unless the next started activity is the meeting screen.
        AppStart.nextStarted(profile, MeetingActivity.class);

        // Looks up the stored room by meetingType 1; its creator must be u1 and its invitee list
        // must hold a single id.
        JSONObject room = AppServer.start(null).store().find("meetingRooms", "meetingType", 1);
        assertEquals("u1", room.getString("creatorUserId"));
        assertEquals(1, room.getJSONArray("inviteeUserIds").length());
    }

    /**
     * Returns the first direct child that is a TextView with exactly this text, or null. Nested
     * views are not searched, and contentEquals compares the characters, so styled text still
     * matches.
     */
    private static View button(ViewGroup bar, String text) {
        for (int i = 0; i < bar.getChildCount(); i++) {
            View child = bar.getChildAt(i);
            if (child instanceof TextView && text.contentEquals(((TextView) child).getText())) {
                return child;
            }
        }
        return null;
    }
}
