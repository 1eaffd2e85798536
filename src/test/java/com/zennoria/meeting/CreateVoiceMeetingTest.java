package com.zennoria.meeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.galvonex.delegate.DelegateHelper;
import com.tencent.mmkv.MMKV;
import com.zennoria.meeting.call.ui.MeetingActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import appserver.AppServer;
import settings.AppSettings;

/**
 * A "createvoicemeeting" link (gardavex://createvoicemeeting?userIds=...) creates an audio call room
 * on the meeting server for the invitee and opens the room screen.
 */
@RunWith(RobolectricTestRunner.class)
public class CreateVoiceMeetingTest {

    @Test
    public void voiceMeetingLinkCreatesRoomAndOpensIt() throws Exception {
        MMKV.initialize(RuntimeEnvironment.getApplication());
        AppServer server = AppServer.start(null);
        AppSettings.getInstance().setDefaultServerUrl(server.url());
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        assertTrue(DelegateHelper.INSTANCE.parseNormalScheme(activity, Uri.parse("gardavex://createvoicemeeting?userIds=u2")));
        Intent opened = null;
        for (int i = 0; i < 200 && opened == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
            opened = shadowOf(activity).getNextStartedActivity();
        }

        assertNotNull(opened);
        assertEquals(MeetingActivity.class.getName(), opened.getComponent().getClassName());
        JSONObject room = server.store().find("meetingRooms", "meetingType", 3);
        assertEquals("u2", room.getJSONArray("inviteeUserIds").getString(0));
    }
}
