package com.galvonex.account.login.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.HBIS.yzj.AppStart;
import com.HBIS.yzj.R;
import com.dornemex.eas.eclite.model.Me;
import com.galvonex.account.login.fragment.PhoneLoginFragment;
import com.galvonex.account.login.view.VerifyByPictureCodeDialog;
import com.galvonex.guide.GuideActivity;
import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import appserver.AppServer;

/**
 * SMS registration: from the login form's trouble link, a new phone number gets a text after the
 * picture code; the texted code activates the account on the server, and the password set next is
 * kept there before the app returns to the phone login with the number filled in, where it signs in
 * and, belonging to no company, lands on creating one; once it is made, the app signs in with the
 * account and password it holds and opens the new company's main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SmsRegistrationTest {

    private static final String PHONE = "13900000009";

    @Test
    public void smsRegistrationWithATextedCodeActivatesTheAccountAndSetsItsPassword() throws Exception {
        AppServer server = AppStart.server("{\"accounts\":[]}");
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, AppStart.firstLaunch()).setup().get();
        guide.findViewById(R.id.guide_login).performClick();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, AppStart.nextStarted(guide, LoginActivity.class))
                .setup().get();
        login.getSupportFragmentManager().findFragmentById(R.id.login_fragment_container).getView()
                .findViewById(R.id.tv_problem).performClick();
        ECRegisterRealActivity register = Robolectric.buildActivity(ECRegisterRealActivity.class,
                AppStart.nextStarted(login, ECRegisterRealActivity.class)).setup().get();

        ((EditText) register.findViewById(R.id.login_step_input)).setText(PHONE);
        register.findViewById(R.id.login_step_action).performClick();
        DialogFragment dialog = (DialogFragment) register.getSupportFragmentManager().findFragmentByTag(VerifyByPictureCodeDialog.TAG);
        // the picture shows the code the server made for it
        assertTrue(AppStart.waitFor(() -> server.store().table("pictureCodes").length() > 0));
        View picture = dialog.getView();
        // a wrong picture code sends no text and shows a new picture
        ((EditText) picture.findViewById(R.id.mydialog_edit)).setText("0000");
        picture.findViewById(R.id.mydialog_btn_right).performClick();
        int pictures = server.store().table("pictureCodes").length();
        assertTrue(AppStart.waitFor(() -> server.store().table("pictureCodes").length() > pictures));
        assertTrue(server.store().find("smsCodes", "phone", PHONE) == null && dialog.isAdded());
        String pictureCode = server.store().table("pictureCodes").getJSONObject(pictures).getString("code");
        ((EditText) picture.findViewById(R.id.mydialog_edit)).setText(pictureCode);
        picture.findViewById(R.id.mydialog_btn_right).performClick();

        assertTrue(AppStart.waitFor(() -> server.store().find("smsCodes", "phone", PHONE) != null && !dialog.isAdded()));
        assertTrue(AppStart.waitFor(() -> !register.findViewById(R.id.login_step_action).isEnabled()));
        String code = server.store().find("smsCodes", "phone", PHONE).getString("code");
        ((EditText) register.findViewById(R.id.login_step_input2)).setText(code);
        register.findViewById(R.id.login_step_next).performClick();

        ECSetPwdActivity setPassword = Robolectric.buildActivity(ECSetPwdActivity.class,
                AppStart.nextStarted(register, ECSetPwdActivity.class)).setup().get();
        JSONObject account = server.store().find("accounts", "phone", PHONE);
        assertTrue(account != null);
        // a confirmation that differs from the new password is refused before anything is sent
        ((EditText) setPassword.findViewById(R.id.login_step_input)).setText("newpass-1");
        ((EditText) setPassword.findViewById(R.id.login_step_input2)).setText("newpass-2");
        setPassword.findViewById(R.id.login_step_next).performClick();
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        ((EditText) setPassword.findViewById(R.id.login_step_input2)).setText("newpass-1");
        setPassword.findViewById(R.id.login_step_next).performClick();

        Intent back = AppStart.nextStarted(setPassword, LoginActivity.class);
        assertEquals(PHONE, back.getStringExtra("account"));
        assertEquals(PhoneLoginFragment.class.getSimpleName(), back.getStringExtra("extra_show_fagment"));
        assertTrue(setPassword.isFinishing());

        // the registered person signs in with the password just set
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class, back).setup().get();
        View form = again.getSupportFragmentManager().findFragmentById(R.id.login_fragment_container).getView();
        ((EditText) form.findViewById(R.id.et_number)).setText(PHONE);
        ((EditText) form.findViewById(R.id.password)).setText("newpass-1");
        form.findViewById(R.id.btn_login_next).performClick();

        // belonging to no company yet, the person creates one, which the server keeps as the person's own
        CreateEnterpriseActivity create = Robolectric.buildActivity(CreateEnterpriseActivity.class,
                AppStart.nextStarted(again, CreateEnterpriseActivity.class)).setup().get();
        ((EditText) create.findViewById(R.id.login_step_input)).setText("Nova Works");
        create.findViewById(R.id.login_step_next).performClick();
        // signed in again with the account and password it holds, without a second Login tap
        AppStart.nextStarted(create, HomeMainFragmentActivity.class);
        assertTrue(create.isFinishing());
        assertEquals("Nova Works", account.optString("companyName"));
        assertEquals("Nova Works", Me.get().open_companyName);
    }
}
