package com.galvonex.account.login.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.HBIS.yzj.AppStart;
import com.HBIS.yzj.R;
import com.galvonex.guide.GuideActivity;
import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import appserver.AppServer;
import cache.CacheConfig;

/**
 * Activation: an account whose company's domain asks a bound phone (10007), or one not activated yet
 * (10003), is refused at the phone form's login; the dialog's button sends the activation and opens the
 * code screen, where the code texted to the phone activates the account and signs it in to the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivationTest {

    private static final String SEED = "{\"accounts\":[{\"userName\":\"13800000009\",\"phone\":\"13800000009\","
            + "\"password\":\"secret-9\",\"userId\":\"u-ida\",\"name\":\"Ida Moss\",\"eid\":\"100\",\"openId\":\"o-ida\","
            + "\"activation\":\"domain\"},{\"userName\":\"13800000008\",\"phone\":\"13800000008\",\"password\":\"secret-9\","
            + "\"userId\":\"u-kai\",\"name\":\"Kai Moss\",\"eid\":\"100\",\"openId\":\"o-kai\",\"activation\":\"pending\"},"
            + "{\"userName\":\"lea@acme.test\",\"email\":\"lea@acme.test\",\"password\":\"secret-9\","
            + "\"userId\":\"u-lea\",\"name\":\"Lea Moss\",\"eid\":\"100\",\"activation\":\"pending\"},"
            + "{\"userName\":\"13800000007\",\"phone\":\"13800000007\",\"password\":\"secret-9\",\"userId\":\"u-max\","
            + "\"name\":\"Max Moss\",\"openId\":\"o-max\"}]}";

    @Test
    public void aDomainAccountIsActivatedWithTheTextedCodeAndSignsIn() throws Exception {
        activatesAndSignsIn("13800000009", "13800000009", R.string.confirm, "u-ida");
    }

    /** An account not activated yet (10003): the dialog names the phone in groups and its button activates. */
    @Test
    public void aPendingAccountIsActivatedWithTheTextedCodeAndSignsIn() throws Exception {
        activatesAndSignsIn("13800000008", "138-0000-0008", R.string.account_54, "u-kai");
    }

    /**
     * An account of no company creates one, and its sign-in then asks the activation (10003): the dialog's button
     * opens the code screen, where the texted code activates it.
     */
    @Test
    public void aNewCompanysSignInActivatesTheAccountWithTheTextedCode() throws Exception {
        AppServer server = AppStart.server(SEED);
        LoginActivity login = submitLogin("13800000007");
        CreateEnterpriseActivity create = Robolectric.buildActivity(CreateEnterpriseActivity.class,
                AppStart.nextStarted(login, CreateEnterpriseActivity.class)).setup().get();
        server.store().find("accounts", "userId", "u-max").put("activation", "pending"); // the server asks it from now on
        ((EditText) create.findViewById(R.id.login_step_input)).setText("Nova Works");
        create.findViewById(R.id.login_step_next).performClick();
        activatesAndSignsIn(server, create, "13800000007", "138-0000-0007", R.string.account_54, "u-max");
    }

    /** An e-mail account not activated yet: the server mails it the activation, and a dialog says so. */
    @Test
    public void aPendingEmailAccountIsMailedItsActivation() throws Exception {
        AppServer server = AppStart.server(SEED);
        LoginActivity login = submitLogin("lea@acme.test");
        assertTrue(AppStart.waitFor(() -> server.store().table("activationMails").length() == 1));
        Dialog[] told = {null};
        assertTrue(AppStart.waitFor(() -> (told[0] = ShadowDialog.getLatestDialog()) != null && told[0].isShowing()
                && AppStart.texts(told[0].getWindow().getDecorView()).contains(login.getString(R.string.account_53))));
    }

    /** The phone form's login with the password of the seed's accounts. */
    private static LoginActivity submitLogin(String userName) throws Exception {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, AppStart.firstLaunch()).setup().get();
        guide.findViewById(R.id.guide_login).performClick();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, AppStart.nextStarted(guide, LoginActivity.class))
                .setup().get();
        View form = login.getSupportFragmentManager().findFragmentById(R.id.login_fragment_container).getView();
        ((EditText) form.findViewById(R.id.et_number)).setText(userName);
        ((EditText) form.findViewById(R.id.password)).setText("secret-9");
        form.findViewById(R.id.btn_login_next).performClick();
        return login;
    }

    private static void activatesAndSignsIn(String phone, String shown, int button, String userId) throws Exception {
        AppServer server = AppStart.server(SEED);
        activatesAndSignsIn(server, submitLogin(phone), phone, shown, button, userId);
    }

    /** The activation dialog shown over the screen whose sign-in asked it: its button, then the texted code. */
    private static void activatesAndSignsIn(AppServer server, Activity login, String phone, String shown, int button,
            String userId) throws Exception {
        Dialog[] asked = {null};
        assertTrue(AppStart.waitFor(() -> (asked[0] = ShadowDialog.getLatestDialog()) != null && asked[0].isShowing()
                && AppStart.texts(asked[0].getWindow().getDecorView()).contains(shown)));
        AppStart.tapWhereShown(asked[0].getWindow().getDecorView(), login.getString(button));
        ECVerificationCodeActivity code = Robolectric.buildActivity(ECVerificationCodeActivity.class,
                AppStart.nextStarted(login, ECVerificationCodeActivity.class)).setup().get();

        JSONObject[] texted = {null};
        assertTrue(AppStart.waitFor(() -> (texted[0] = server.store().find("smsCodes", "phone", phone)) != null));
        ((EditText) code.findViewById(R.id.login_step_input)).setText(texted[0].getString("code"));
        AppStart.tapWhereShown(code.findViewById(R.id.login_step_next));
        AppStart.nextStarted(code, HomeMainFragmentActivity.class);
        assertTrue(AppStart.waitFor(code::isFinishing));
        assertEquals(userId, CacheConfig.userId);
    }
}
