/*
 * Checks the push path from start to finish. After sign-in, a Firebase RemoteMessage built from a
 * plain data map is fed to the messaging service set up by Robolectric. The posted notification is
 * then read back through the NotificationManager shadow. The tap is replayed by building the main
 * activity from the intent saved inside the notification's PendingIntent. Finally the test checks
 * that the main activity starts the person-card screen for the user named in the payload's uri.
 */
package com.melvenix.android.ui.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.HBIS.yzj.AppStart;
import com.galvonex.contact.xtuserinfo.XTUserInfoFragmentNewActivity;
import com.google.firebase.messaging.RemoteMessage;
import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A push message: the messaging service shows what it received as a notification, and tapping it
 * opens the main screen, which routes the message's uri to its screen (a person's card here).
 */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

    /**
     * A single account, whose phone and password are the ones the sign-in call below uses.
     */
    private static final String SEED = "{\"accounts\":[{\"userName\":\"13800000001\",\"phone\":\"13800000001\","
            + "\"password\":\"secret-1\",\"userId\":\"u-ann\",\"name\":\"Ann Lee\",\"eid\":\"100\",\"openId\":\"o-ann\"}]}";

    @Test
    public void pushMessageShowsANotificationThatOpensItsScreen() throws Exception {
        // The activity that sign-in returns is not kept, because the main activity checked later
        // is built anew from the notification's intent.
        AppStart.signIn(SEED, "13800000001", "secret-1");
        Map<String, String> data = new HashMap<>();
        data.put("pushId", "p1");
        // pushData is a JSON string nested in the data map. Its content must come back as the
        // notification text, and its uri carries the user id checked at the end.
        data.put("pushData", "{\"content\":\"Bob shared his card\",\"uri\":\"gardavex://person/detail?userId=u-bob\"}");
        Robolectric.setupService(YzjFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(data));

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification is expected, so any other notification posted during sign-in
        // would break this count.
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("Bob shared his card", shadowOf(shown.get(0)).getContentText().toString());

        // getSavedIntent returns the Intent that the PendingIntent wraps, which replays the tap
        // without sending the PendingIntent.
        Intent tapped = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        HomeMainFragmentActivity home = Robolectric.buildActivity(HomeMainFragmentActivity.class, tapped).setup().get();
        Intent card = AppStart.nextStarted(home, XTUserInfoFragmentNewActivity.class);
        // The id may travel in the intent's data uri or in its extras, and either passes; the
        // extras string doubles as the failure message.
        assertTrue(String.valueOf(card.getExtras()), String.valueOf(card.getData()).contains("u-bob")
                || String.valueOf(card.getExtras()).contains("u-bob"));
    }
}
