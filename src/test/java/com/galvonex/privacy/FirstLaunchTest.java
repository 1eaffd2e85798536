/*
 * Walks a first launch through privacy consent to the next start step. StartActivity asks for
 * consent with a result request. One consent page is refused and confirmed, and one is ticked and
 * agreed. The stored consent is checked after each. The agreed result is handed back, the
 * permission request that follows is granted, and the start must then open the guide.
 */
package com.galvonex.privacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.CheckBox;

import com.HBIS.yzj.AppStart;
import com.HBIS.yzj.R;
import com.galvonex.PermissionDialogUtils.CommonPermissionTipDialog;
import com.galvonex.guide.GuideActivity;
import com.melvenix.android.ui.activity.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import agenda.PrivacyConsentStore;

/**
 * Job 2 of the start: on the first launch StartActivity asks for privacy consent. Agree stays off
 * until the box is ticked; disagree, once confirmed, ends the page with RESULT_CANCELED (StartActivity
 * then exits the process with System.exit, which is not run here, as it would end the test JVM);
 * agree records the consent and the start goes on to the permission tips and past the splash.
 */
@RunWith(RobolectricTestRunner.class)
public class FirstLaunchTest {

    @Test
    public void privacyConsentDecidesTheFirstLaunch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StartActivity start = Robolectric.buildActivity(StartActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
        // StartActivity waits for a result from the consent page, so the request is read from the
        // for-result record, whose intent is reused for both pages below.
        ShadowActivity.IntentForResult asked = shadowOf(start).getNextStartedActivityForResult();
        assertEquals(StartPrivacyActivity.class.getName(), asked.intent.getComponent().getClassName());
        // Drops the plain record of the same start, so the later lookup of the next started screen
        // at 245 begins after it.
        shadowOf(start).getNextStartedActivity();

        // Two pages are built from one intent, so the refusal leaves nothing behind that the
        // agreeing page could reuse.
        StartPrivacyActivity refused = Robolectric.buildActivity(StartPrivacyActivity.class, asked.intent).setup().get();
        assertFalse(refused.findViewById(R.id.start_privacy_agree).isEnabled());
        refused.findViewById(R.id.start_privacy_disagree).performClick();
        // android.R.id.button1 is the dialog's positive button, which confirms the refusal.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        assertTrue(refused.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(refused).getResultCode());
        // Refusal must not store any consent.
        assertFalse(PrivacyConsentStore.isPrivacyAgreed());

        StartPrivacyActivity consent = Robolectric.buildActivity(StartPrivacyActivity.class, asked.intent).setup().get();
        ((CheckBox) consent.findViewById(R.id.ck_privacy)).setChecked(true);
        // Ticking the box enables agree; clicking it while disabled would do nothing.
        consent.findViewById(R.id.start_privacy_agree).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(consent).getResultCode());
        assertTrue(PrivacyConsentStore.isPrivacyAgreed());

        // The page result is delivered to StartActivity by hand, as Robolectric does not return it
        // on its own.
        shadowOf(start).receiveResult(asked.intent, Activity.RESULT_OK, null);
        assertTrue(AppStart.waitFor(() -> start.getSupportFragmentManager().getFragments().stream()
                .anyMatch(shown -> shown instanceof CommonPermissionTipDialog)));
        ShadowActivity.PermissionsRequest request = shadowOf(start).getLastRequestedPermission();
        shadowOf(app).grantPermissions(request.requestedPermissions);
        // A new int array is all zeros, and zero is PERMISSION_GRANTED, so every requested
        // permission is reported as granted.
        start.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[request.requestedPermissions.length]);
        Intent next = AppStart.nextStarted(start, GuideActivity.class);
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
    }
}
