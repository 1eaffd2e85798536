/*
 * Signs in through ContactsStart, opens the Contacts tab and polls the tab fragment's collected
 * text until the colleague list is filled. It then checks the fragment's class, the order of the
 * three names in that text, and that the org entry and the frequent-contacts entry are visible.
 */
package com.HBIS.yzj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.galvonex.contact.contactTab.ui.XTColleagueFragmentFeatureV10;
import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Contacts tab: after sign-in the main screen's contact sync stores the company's persons; the
 * Contacts tab shows the org entry, frequent contacts and the colleagues in A-Z order.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactsTabTest {

    @Test
    public void contactsTabListsTheColleaguesTheServerHolds() throws Exception {
        HomeMainFragmentActivity home = ContactsStart.signIn();
        ContactsStart.tapTab(home, home.getString(R.string.shell_tab_contacts));

        String[] shown = {""};
        // Each poll lays the tab's view out before reading its text and stores that text for the
        // order check below.
        assertTrue(AppStart.waitFor(() -> {
            Fragment tab = home.getSupportFragmentManager().findFragmentByTag("contacts");
            if (tab == null || tab.getView() == null) {
                return false;
            }
            ContactsStart.layout(tab.getView());
            shown[0] = AppStart.texts(tab.getView());
            return shown[0].contains("Wang Fang");
        }));
        // The fragment is looked up again here because the lambda's local is not visible outside
        // it.
        Fragment tab = home.getSupportFragmentManager().findFragmentByTag("contacts");
        assertTrue(String.valueOf(tab), tab instanceof XTColleagueFragmentFeatureV10);
        String text = shown[0];
        // Order is checked by position in the one concatenated string: the names starting with A,
        // L and W must appear in that sequence.
        assertTrue(text, text.indexOf("Ann Lee") < text.indexOf("Li Lei") && text.indexOf("Li Lei") < text.indexOf("Wang Fang"));
        // The org entry and the frequent-contacts entry both have to be VISIBLE, not just present
        // in the layout.
        assertEquals(View.VISIBLE, tab.getView().findViewById(R.id.navOrgMenu).getVisibility());
        assertEquals(View.VISIBLE, tab.getView().findViewById(R.id.ll_frequent_root).getVisibility());
    }
}
