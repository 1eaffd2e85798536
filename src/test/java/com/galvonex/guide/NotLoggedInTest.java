package com.galvonex.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.HBIS.yzj.R;
import com.galvonex.account.login.activity.LoginActivity;
import com.galvonex.account.login.fragment.PhoneLoginFragment;
import com.HBIS.yzj.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 3 of the start: with nobody logged in, the start leads to the guide, and the guide's button
 * to the login screen showing the form that the extra_show_fagment extra names.
 */
@RunWith(RobolectricTestRunner.class)
public class NotLoggedInTest {

    @Test
    public void guideLeadsToTheNamedLoginForm() throws Exception {
        // the launcher, the privacy consent and the splash, as a fresh install shows them
        Intent next = AppStart.firstLaunch();
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());

        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, next).setup().get();
        guide.findViewById(R.id.guide_login).performClick();
        Intent login = shadowOf(guide).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(PhoneLoginFragment.class.getSimpleName(), login.getStringExtra("extra_show_fagment"));

        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.login_fragment_container)
                instanceof PhoneLoginFragment);
    }
}
