package com.galvonex.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.HBIS.yzj.AppStart;
import com.galvonex.checkin.activity.MobileSignAndUploadPictureActivity;
import com.galvonex.checkin.data.PictureSignBean;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import appserver.AppServer;

/**
 * A picture sign that the server refuses with a code of its own is kept offline: the page asks for a clock
 * token and hands the sign back with it, marked offline, instead of a toast.
 */
@RunWith(RobolectricTestRunner.class)
public class OfflinePhotoSignTest {

    @Test
    public void aRefusedPictureSignIsHandedBackOfflineWithAClockToken() throws Exception {
        String seed = AttendHomeTest.seed(0).replace("\"groupName\":\"Office\",",
                "\"groupName\":\"Office\",\"photoSignRefusal\":{\"code\":3021500,\"message\":\"Busy, try later\"},");
        MobileSignAndUploadPictureActivity page = FieldSignTest.submitPictureSign(seed);

        JSONArray tokens = AppServer.start(null).store().table("attendTokens");
        assertTrue(AppStart.waitFor(() -> tokens.length() == 1 && page.isFinishing()));
        assertEquals(0, AppServer.start(null).store().table("attendSigns").length());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        PictureSignBean sign = (PictureSignBean) shadowOf(page).getResultIntent()
                .getSerializableExtra("mobile_sign_take_picture_result_key");
        // the bean has no getters: the sign's own fields tell
        assertTrue(ReflectionHelpers.<Boolean>getField(sign, "signOffline"));
        assertEquals(tokens.getJSONObject(0).getString("token"), ReflectionHelpers.getField(sign, "token"));
    }
}
