package com.HBIS.yzj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.galvonex.account.login.fragment.EmailLoginTest;
import com.melvenix.android.ui.activity.SwitchCompanyActivity;
import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import appserver.AppServer;
import settings.AppSettings;

/**
 * Company switch: the contacts tab's title lists the companies the server holds for the user
 * (OrgPopup); picking another one opens SwitchCompanyActivity (IntentLauncher.switchCompanyDelayed),
 * which signs the session into that company and opens the main screen for it; a company the user
 * is no member of is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class CompanySwitchTest {

    static final String COMPANIES = "{\"memberships\":[{\"userId\":\"u1\",\"eid\":\"200\",\"companyName\":\"Beta Works\"},"
            + "{\"userId\":\"u-bob\",\"eid\":\"300\",\"companyName\":\"Gamma Labs\"}]}";

    @Test
    public void companySwitchSignsIntoThePickedCompany() throws Exception {
        AppServer.start(COMPANIES);
        HomeMainFragmentActivity home = ContactsStart.signIn();
        assertEquals("100", AppSettings.getInstance().getEid());
        ContactsStart.tapTab(home, home.getString(R.string.shell_tab_contacts));
        assertTrue(AppStart.waitFor(() -> {
            Fragment tab = home.getSupportFragmentManager().findFragmentByTag("contacts");
            return tab != null && tab.getView() != null;
        }));

        View title = titleOf(home.getSupportFragmentManager().findFragmentByTag("contacts").getView().findViewById(R.id.common_titlebar));
        assertTrue(title != null);
        title.performClick();
        PopupWindow[] popup = {null};
        assertTrue(AppStart.waitFor(() -> (popup[0] = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()) != null
                && popup[0].isShowing()));
        String listed = AppStart.texts(popup[0].getContentView());
        assertTrue(listed, listed.contains("Beta Works") && !listed.contains("Gamma Labs"));
        EmailLoginTest.withText(popup[0].getContentView(), "Beta Works").performClick();

        Intent switching = AppStart.nextStarted(home, SwitchCompanyActivity.class);
        assertEquals("200", switching.getStringExtra("networkid"));
        SwitchCompanyActivity screen = Robolectric.buildActivity(SwitchCompanyActivity.class, switching).setup().get();
        AppStart.nextStarted(screen, HomeMainFragmentActivity.class);
        assertEquals("200", AppSettings.getInstance().getEid());

        // a company the user is no member of (a stale list, a page's switchCompany) is refused: the user stays
        SwitchCompanyActivity refused = Robolectric.buildActivity(SwitchCompanyActivity.class,
                new Intent(home, SwitchCompanyActivity.class).putExtra("networkid", "300")).setup().get();
        AppStart.nextStarted(refused, HomeMainFragmentActivity.class);
        assertEquals("Not a member of company 300", ShadowToast.getTextOfLatestToast());
        assertEquals("200", AppSettings.getInstance().getEid());
    }

    /** The clickable title of the contacts tab's title bar. */
    private static View titleOf(View view) {
        if (view instanceof TextView && view.hasOnClickListeners()) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = titleOf(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
