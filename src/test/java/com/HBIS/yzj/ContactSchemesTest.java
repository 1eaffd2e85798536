package com.HBIS.yzj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.galvonex.account.login.activity.CreateEnterpriseActivity;
import com.galvonex.account.login.activity.TrustedDevicePhoneActivity;
import com.galvonex.contact.contactTab.ui.ContactV10Activity;
import com.galvonex.contact.navorg.OrganStructureActivity;
import com.galvonex.contact.personselected.PersonContactsSelectActivity;
import com.melvenix.android.ui.activity.CompanyAuthenticationActivity;
import com.melvenix.android.ui.activity.InviteColleagueActivity;
import com.melvenix.android.ui.activity.NavOrgManagementActivity;
import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;
import com.melvenix.android.ui.view.TitleBar;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.util.SchemeRouter;
import appserver.AppServer;
import environment.SessionCredentials;

/**
 * Job 6, the contacts scheme hosts and localFunction names: links the app's SchemeRouter takes
 * (a message link, a page's gardavex:// url) open the contacts screens; the localFunction names go
 * through the same router's localFunction host to the local-function dispatch. The contact screen shows the
 * contacts tab's colleagues under a back button.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactSchemesTest {

    /** Ann Lee is her company's admin here: the org management function is for admins. */
    static final String SEED = ContactsStart.SEED.replace("\"openId\":\"o-ann\"}", "\"openId\":\"o-ann\",\"isAdmin\":1}");

    /**
     * The route must come before nextStarted, which returns the screen the route started, checked
     * against the expected class.
     */
    private static Intent route(Activity from, String url, Class<? extends Activity> screen) throws Exception {
        SchemeRouter.route(from, url);
        return AppStart.nextStarted(from, screen);
    }

    @Test
    public void contactsSchemeHostsAndLocalFunctionsReachTheirScreens() throws Exception {
        HomeMainFragmentActivity home = AppStart.signIn(SEED, "13800000001", "secret-1");

        // The link's id value o2, the Design department, arrives as the intent_scheme_orgid extra.
        Intent org = route(home, "gardavex://orglist?id=o2", OrganStructureActivity.class);
        assertEquals("o2", org.getStringExtra("intent_scheme_orgid"));
        // The screen is built from the routed intent, so it runs with the extras the router put
        // in.
        ContactV10Activity contacts = Robolectric.buildActivity(ContactV10Activity.class,
                route(home, "gardavex://contact", ContactV10Activity.class)).setup().get();
        assertTrue(AppStart.waitFor(() -> {
            ContactsStart.layout(contacts.getWindow().getDecorView());
            return AppStart.texts(contacts.getWindow().getDecorView()).contains("Wang Fang");
        }));
        ((TitleBar) contacts.findViewById(R.id.titlebar)).getTopLeftBtn().performClick();
        // This shows that the back button finishes the screen rather than opening something else.
        assertTrue(contacts.isFinishing());
        Intent share = route(home, "gardavex://share?text=hello", PersonContactsSelectActivity.class);
        // The share screen gets the whole link as its data, query and all.
        assertEquals("gardavex://share?text=hello", share.getDataString());
        route(home, "gardavex://invite", InviteColleagueActivity.class);
        Intent team = route(home, "gardavex://createteam?name=Acme%20Two", CreateEnterpriseActivity.class);
        // The %20 in the link is decoded, so the extra reads "Acme Two" with a space.
        assertEquals("Acme Two", team.getStringExtra("BUNDLE_CREATE_COMPANY_NAME"));
        route(home, "gardavex://enterpriseauth", CompanyAuthenticationActivity.class);

        // localFunction links carry the function in the name parameter. Each one below reaches the
        // same screen as its host link above.
        route(home, "gardavex://localFunction?name=orgManagement", NavOrgManagementActivity.class);
        route(home, "gardavex://localFunction?name=contactActivity", ContactV10Activity.class);
        route(home, "gardavex://localFunction?name=createChat", PersonContactsSelectActivity.class);
        route(home, "gardavex://localFunction?name=invite", InviteColleagueActivity.class);
        Intent created = route(home, "gardavex://localFunction?name=createTeam&sourceType=web",
                CreateEnterpriseActivity.class);
        // The link's sourceType value is passed on as INTENT_FROMWHERE.
        assertEquals("web", created.getStringExtra("INTENT_FROMWHERE"));
        route(home, "gardavex://localFunction?name=enterpriseAuth", CompanyAuthenticationActivity.class);
        // the device check goes to the phone the account is bound to
        Intent check = route(home, "gardavex://localFunction?name=verifyDevice", TrustedDevicePhoneActivity.class);
        // 13800000001 is the phone Ann Lee signs in with in SEED.
        assertEquals("13800000001", check.getStringExtra("mPhone"));
    }

    /** Restarted since sign-in (no password in memory), the createteam link's create ends once, with RESULT_OK. */
    @Test
    public void createTeamLinkAfterARestartCreatesTheCompanyOnceAndEnds() throws Exception {
        HomeMainFragmentActivity home = AppStart.signIn(SEED, "13800000001", "secret-1");
        SessionCredentials.setPassword(null); // a new process holds no password
        CreateEnterpriseActivity create = Robolectric.buildActivity(CreateEnterpriseActivity.class,
                route(home, "gardavex://createteam?name=Acme%20Two", CreateEnterpriseActivity.class)).setup().get();
        // The name from the link is already on the create screen, so one tap on next sends it.
        create.findViewById(R.id.login_step_next).performClick();

        // The server's account record for Ann's phone is read so that the wait below sees the
        // stored company name.
        JSONObject account = AppServer.start(null).store().find("accounts", "phone", "13800000001");
        // The company name is polled because the create runs asynchronously and finishes later
        // than the click.
        assertTrue(AppStart.waitFor(() -> "Acme Two".equals(account.optString("companyName"))));
        assertTrue(AppStart.waitFor(create::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(create).getResultCode());
        // A dialog may or may not be shown. The test passes when there is none, or when its text
        // has no password error.
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown == null || !AppStart.texts(shown.getWindow().getDecorView()).contains("password is incorrect"));
    }
}
