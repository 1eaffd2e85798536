/*
 * Tests e-mail login and supplies two helpers that the other login-way tests reuse. openLoginWay
 * seeds the server and walks the first launch and the guide to the phone form. It then opens the
 * switch sheet from the form's bottom link, taps the entry whose text matches a string resource,
 * and waits until the container shows the new form. withText is the recursive exact-text view
 * search that this helper and other tests use to find something to tap.
 */
package com.galvonex.account.login.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.HBIS.yzj.AppStart;
import com.HBIS.yzj.R;
import com.galvonex.account.login.activity.LoginActivity;
import com.galvonex.guide.GuideActivity;
import com.melvenix.android.data.prefs.UserPrefs;
import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cache.CacheConfig;

/**
 * E-mail login: the phone form's "other ways to log in" opens the switch sheet, whose e-mail choice
 * shows the e-mail form; an empty address is refused before anything is sent, and the address and
 * password of an account the server holds log in to the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class EmailLoginTest {

    private static final String SEED = "{\"accounts\":[{\"userName\":\"13800000001\",\"phone\":\"13800000001\","
            + "\"email\":\"ann@example.com\",\"password\":\"secret-1\",\"userId\":\"u-ann\",\"name\":\"Ann Lee\","
            + "\"eid\":\"100\",\"openId\":\"o-ann\"}]}";

    @Test
    public void emailLoginRefusesAnEmptyAddressAndLogsInWithTheServersAccount() throws Exception {
        LoginActivity login = openLoginWay(SEED, R.string.login_type_email);
        Fragment form = login.getSupportFragmentManager().findFragmentById(R.id.login_fragment_container);
        assertTrue(String.valueOf(form), form instanceof EmailLoginFragment);
        View view = form.getView();
        EditText address = view.findViewById(R.id.et_number);
        // The e-mail form reuses the et_number field, so its hint carries the way's title.
        assertEquals(login.getString(R.string.login_type_email), address.getHint().toString());

        ((EditText) view.findViewById(R.id.password)).setText("secret-1");
        // Only the password is filled, so the empty-address check must fire with the same toast
        // the phone form shows for blank fields.
        view.findViewById(R.id.btn_login_next).performClick();
        assertEquals(login.getString(R.string.account_toast_1), ShadowToast.getTextOfLatestToast());

        address.setText("ann@example.com");
        view.findViewById(R.id.btn_login_next).performClick();
        AppStart.nextStarted(login, HomeMainFragmentActivity.class);
        assertEquals("u-ann", CacheConfig.userId);
        // The typed address, not the seeded phone number, is what the app keeps as the last login
        // account.
        assertEquals("ann@example.com", UserPrefs.getLoginAccount());
    }

    /**
     * From a first launch to the phone login form, whose "other ways to log in" opens the switch
     * sheet; the way with this title is picked there. Returns the login screen showing its form.
     */
    static LoginActivity openLoginWay(String seed, int title) throws Exception {
        AppStart.server(seed);
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, AppStart.firstLaunch()).setup().get();
        guide.findViewById(R.id.guide_login).performClick();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, AppStart.nextStarted(guide, LoginActivity.class))
                .setup().get();
        Fragment phoneForm = login.getSupportFragmentManager().findFragmentById(R.id.login_fragment_container);
        phoneForm.getView().findViewById(R.id.login_bottom).performClick();
        // A one-element array lets the lambda, which may only capture effectively final locals,
        // hand the found sheet out.
        DialogFragment[] sheet = {null};
        // The sheet lives in the phone form's child fragment manager, not the activity's, and it
        // needs a view before its entries can be searched.
        assertTrue(AppStart.waitFor(() -> (sheet[0] = (DialogFragment) phoneForm.getChildFragmentManager()
                .findFragmentByTag(SwitchLoginDialogFragment.Companion.getTAG())) != null && sheet[0].getView() != null));
        View way = withText(sheet[0].getView(), login.getString(title));
        // On failure the message lists every text the sheet shows.
        assertTrue(AppStart.texts(sheet[0].getView()), way != null);
        way.performClick();
        // Requires both a different fragment in the container and its created view, since either
        // may lag behind the click.
        assertTrue(AppStart.waitFor(() -> login.getSupportFragmentManager().findFragmentById(R.id.login_fragment_container) != phoneForm
                && login.getSupportFragmentManager().findFragmentById(R.id.login_fragment_container).getView() != null));
        return login;
    }

    /**
     * Searches depth first and in child order, and returns the first TextView whose whole text
     * equals the given string. A partial match such as "E-mail" against "E-mail login" does not
     * count. Buttons are TextViews, so they match too. Returns null when nothing matches.
     */
    public static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        // Because the instanceof test sits in the loop condition, a leaf that is not a group skips
        // the loop and falls through to null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
