/*
 * Appends a cloud parameter turning specialAttention on for company 100 to the contacts seed,
 * signs in and opens Wang Fang's profile. A tap on the special-attention button must add one row
 * for p2 to the server's concerns table; the profile opened again from the same intent must show
 * the colleague as followed in its title bar, and a second tap must empty the table and clear that
 * state.
 */
package com.HBIS.yzj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.galvonex.contact.xtuserinfo.XTUserInfoFragmentNewActivity;
import com.melvenix.android.dao.PersonCacheDao;
import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;
import com.melvenix.android.ui.view.TitleBar;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import appserver.AppServer;

/**
 * Special attention, which the company turns on among its cloud parameters (read at login): a colleague's
 * profile shows the button, a tap follows the colleague on the server, the profile opened again shows it
 * followed, and a second tap stops.
 */
@RunWith(RobolectricTestRunner.class)
public class SpecialAttentionTest {

    @Test
    public void theProfilesButtonFollowsAndStopsOnTheServer() throws Exception {
        // Drops the seed's closing brace so the mcloudParams key can be appended inside the same
        // object.
        String seed = ContactsStart.SEED.substring(0, ContactsStart.SEED.length() - 1)
                + ",\"mcloudParams\":[{\"eid\":\"100\",\"paramName\":\"specialAttention\",\"paramValue\":true}]}";
        HomeMainFragmentActivity home = AppStart.signIn(seed, "13800000001", "secret-1");
        // Waits until three colleagues are cached, so openProfile can find the named row.
        assertTrue(AppStart.waitFor(() -> PersonCacheDao.getInstance().getColleaguesByLetter().size() == 3));
        Intent opened = ContactsStart.openProfile(home, "Wang Fang");
        XTUserInfoFragmentNewActivity profile = Robolectric.buildActivity(XTUserInfoFragmentNewActivity.class, opened).setup().get();
        View button = profile.findViewById(R.id.special_attention);
        // The button appears only once the cloud parameter is read, hence the wait.
        assertTrue(AppStart.waitFor(() -> button.getVisibility() == View.VISIBLE));
        AppStart.tapWhereShown(button);
        // The waits below re-read this table's length on each turn.
        JSONArray concerns = AppServer.start(null).store().table("concerns");
        assertTrue(AppStart.waitFor(() -> concerns.length() == 1));
        assertEquals("p2", concerns.getJSONObject(0).getString("personId"));

        // A new activity from the same intent, so the followed state is loaded afresh rather than
        // kept from the first screen.
        XTUserInfoFragmentNewActivity again = Robolectric.buildActivity(XTUserInfoFragmentNewActivity.class, opened).setup().get();
        TitleBar bar = again.findViewById(R.id.titlebar);
        // Both conditions are needed: the button shown and the title bar reporting the colleague
        // as followed.
        assertTrue(AppStart.waitFor(() -> again.findViewById(R.id.special_attention).isShown() && bar.isSpecialAttentionPaid()));
        AppStart.tapWhereShown(again.findViewById(R.id.special_attention));
        // The second tap must both remove the server row and clear the title bar's followed state.
        assertTrue(AppStart.waitFor(() -> concerns.length() == 0 && !bar.isSpecialAttentionPaid()));
    }
}
