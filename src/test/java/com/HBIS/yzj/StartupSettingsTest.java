package com.HBIS.yzj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.galvonex.ui.activity.AgreementActivity;
import com.melvenix.android.data.prefs.UserPrefs;
import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.prefs.PrefsRegistry;
import app.prefs.TeamConfig;

/**
 * What a login and the main screen fetch of the company's and the user's settings: the company's own
 * watermark, its screenshot upload, what the user may do, and the changed user agreement, which asks the
 * user to agree until they do.
 */
@RunWith(RobolectricTestRunner.class)
public class StartupSettingsTest {

    @Test
    public void theSeedsSettingsReachTheAppAndTheAgreementAsksOnce() throws Exception {
        String seed = "{\"accounts\":[{\"userName\":\"13800000001\",\"phone\":\"13800000001\",\"password\":\"secret-1\","
                + "\"userId\":\"u1\",\"name\":\"Ann Lee\",\"eid\":\"100\",\"openId\":\"o-ann\",\"agreedProtocol\":false,"
                + "\"actionProfile\":{\"extFriend\":0}}],\"networkSettings\":[{\"eid\":\"100\",\"enableAutoUpload\":true,"
                + "\"autoUploadTip\":\"Screenshots are kept\",\"watermark\":{\"firstWatermark\":\"Acme Ltd\","
                + "\"secondWatermark\":\"Internal\",\"transparency\":20}}]}";
        HomeMainFragmentActivity home = AppStart.signIn(seed, "13800000001", "secret-1");

        AgreementActivity agreement = Robolectric.buildActivity(AgreementActivity.class,
                AppStart.nextStarted(home, AgreementActivity.class)).setup().get();
        assertTrue(AppStart.waitFor(() -> "Acme Ltd".equals(TeamConfig.getFirstWatermark())));
        assertEquals("Internal", TeamConfig.getSecondWatermark());
        assertEquals(20, TeamConfig.getWatermarkAlpha());
        assertTrue(TeamConfig.isCustomWatermark());
        assertTrue(UserPrefs.getInstance().getBoolOrDefault("EnableAutoUploadScreenShot", false));
        assertEquals("Screenshots are kept", UserPrefs.getInstance().getStringOrDefault("AutoUploadScreenShotTip", ""));
        assertTrue(AppStart.waitFor(() -> PrefsRegistry.getPersonPrefs().getString("BehaviorControlProfile").contains("\"extFriend\":0")));

        agreement.findViewById(R.id.shell_agreement_agree).performClick();
        assertTrue(agreement.isFinishing());
        // agreed: the next start of the main screen asks no more (it would ask a second after it starts)
        HomeMainFragmentActivity again = Robolectric.buildActivity(HomeMainFragmentActivity.class, home.getIntent()).setup().get();
        int[] ticks = {0};
        boolean[] asked = {false};
        AppStart.waitFor(() -> {
            Intent next = shadowOf(again).getNextStartedActivity();
            asked[0] |= next != null && next.getComponent() != null
                    && AgreementActivity.class.getName().equals(next.getComponent().getClassName());
            return asked[0] || ++ticks[0] > 120;
        });
        assertFalse(asked[0]);
    }
}
