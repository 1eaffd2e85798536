/*
 * Signs in on a seed where colleague p2 has a masked phone and is a senior executive, with the
 * executives' list parameter on for company 100, and opens Wang Fang's profile from the contacts
 * tab. It polls the laid-out profile rows until the masked number and p2 show, then taps the
 * masked number and polls until the whole number shows. The one-element array `shown` is written
 * inside each lambda and holds the last texts seen, which serve as the failure message.
 */
package com.HBIS.yzj;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.galvonex.contact.xtuserinfo.XTUserInfoFragmentNewActivity;
import com.melvenix.android.dao.PersonCacheDao;
import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A colleague whose phone the company masks: the profile shows the number masked and a tap on it shows it whole;
 * with the executives' list on among the company's parameters, a senior executive's profile shows its row.
 */
@RunWith(RobolectricTestRunner.class)
public class ColleaguePhoneAndExecutiveTest {

    @Test
    public void aMaskedPhoneTappedShowsWholeAndAnExecutiveShowsTheListRow() throws Exception {
        // The seed drops SEED's closing brace, adds the two flags after every `"personId":"p2",`
        // match (String.replace changes all, so p2's status entry gets them too), then appends the
        // parameter and closes the object again.
        String seed = ContactsStart.SEED.substring(0, ContactsStart.SEED.length() - 1)
                .replace("\"personId\":\"p2\",", "\"personId\":\"p2\",\"phoneMasked\":true,\"seniorExecutive\":true,")
                + ",\"mcloudParams\":[{\"eid\":\"100\",\"paramName\":\"executiveBlacklist\",\"paramValue\":true}]}";
        HomeMainFragmentActivity home = AppStart.signIn(seed, "13800000001", "secret-1");
        // The profile is opened by tapping a row of the A-Z list, so the wait holds until all
        // three seeded persons are in the local store.
        assertTrue(AppStart.waitFor(() -> PersonCacheDao.getInstance().getColleaguesByLetter().size() == 3));
        Intent opened = ContactsStart.openProfile(home, "Wang Fang");
        XTUserInfoFragmentNewActivity profile = Robolectric.buildActivity(XTUserInfoFragmentNewActivity.class, opened).setup().get();
        RecyclerView rows = profile.findViewById(R.id.user_info_listview);
        String[] shown = {""};
        assertTrue(shown[0], AppStart.waitFor(() -> {
            ContactsStart.layout(rows);
            // The newlines on each side make p2 match only as a text of its own, not as part of a
            // longer one.
            return (shown[0] = AppStart.texts(rows)).contains("138****0002") && shown[0].contains("\np2\n");
        }));
        // This moves to the end of the list and asks for a new layout before the tap.
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
        rows.requestLayout();
        AppStart.tapWhereShown(rows, "138****0002");
        assertTrue(shown[0], AppStart.waitFor(() -> {
            ContactsStart.layout(rows);
            // The check also needs no "****" left anywhere, so no row may keep a masked value.
            return (shown[0] = AppStart.texts(rows)).contains("13800000002") && !shown[0].contains("****");
        }));
    }
}
