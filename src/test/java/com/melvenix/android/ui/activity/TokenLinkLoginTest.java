package com.melvenix.android.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.CheckBox;

import com.HBIS.yzj.AppStart;
import com.HBIS.yzj.R;
import com.dornemex.eas.eclite.model.Me;
import com.galvonex.privacy.StartPrivacyActivity;
import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import permission.PermissionConstants;
import settings.AppSettings;
import settings.SettingsStore;

/**
 * Token login by link: a gardavex link carrying the token of a session another app holds opens the
 * app's start, which signs in with that token (SchemeRouter.handleIntentScheme -> loginByToken)
 * as a login does and, once the server names the session's account, opens the main screen of its company.
 */
@RunWith(RobolectricTestRunner.class)
public class TokenLinkLoginTest {

    private static final String SEED = "{\"accounts\":[{\"userName\":\"13800000001\",\"phone\":\"13800000001\","
            + "\"password\":\"secret-1\",\"userId\":\"u-ann\",\"name\":\"Ann Lee\",\"eid\":\"100\",\"openId\":\"o-ann\"}],"
            + "\"sessions\":[{\"token\":\"t-link\",\"tokenSecret\":\"s-link\",\"openToken\":\"o-link\","
            + "\"userName\":\"13800000001\",\"userId\":\"u-ann\"}]}";

    @Test
    public void tokenLinkSignsInWithTheSessionsAccount() throws Exception {
        signsInByLink("gardavex://wxworklocal?token=t-link");
        assertTrue(AppSettings.getUserInfo(), AppSettings.getUserInfo().contains("u-ann"));
    }

    /**
     * A link of the third-party app (appId 9803) carries the token and its secret (loginByThirdToken);
     * a link to host "login" opens the login form instead (StartActivity.handleLoginScheme).
     */
    @Test
    public void thirdPartyLoginLinkSignsInWithTheSessionsAccount() throws Exception {
        signsInByLink("gardavex://auth?token=t-link%7Cs-link&appId=9803");
        assertEquals("u-ann", Me.get().id);
    }

    private static void signsInByLink(String uri) throws Exception {
        AppStart.server(SEED);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(PermissionConstants.PERMISSIONS);
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        ResolveInfo opens = app.getPackageManager().resolveActivity(link, 0);
        assertEquals(StartActivity.class.getName(), opens.activityInfo.name);

        StartActivity start = Robolectric.buildActivity(StartActivity.class,
                link.setClassName(app, opens.activityInfo.name)).setup().get();
        Intent privacy = shadowOf(start).getNextStartedActivityForResult().intent;
        shadowOf(start).getNextStartedActivity();
        StartPrivacyActivity consent = Robolectric.buildActivity(StartPrivacyActivity.class, privacy).setup().get();
        ((CheckBox) consent.findViewById(R.id.ck_privacy)).setChecked(true);
        consent.findViewById(R.id.start_privacy_agree).performClick();
        shadowOf(start).receiveResult(privacy, shadowOf(consent).getResultCode(), shadowOf(consent).getResultIntent());

        HomeMainFragmentActivity home = Robolectric.buildActivity(HomeMainFragmentActivity.class,
                AppStart.nextStarted(start, HomeMainFragmentActivity.class)).setup().get();
        assertFalse(home.isFinishing());
        assertEquals("100", SettingsStore.getInstance().getEid());
    }
}
