package com.galvonex.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.HBIS.yzj.AppStart;
import com.HBIS.yzj.R;
import com.galvonex.checkin.activity.DAttendPhotoWaterMarkActivity;
import com.galvonex.checkin.activity.MobileSignAndUploadPictureActivity;
import com.galvonex.checkin.homepage.DailyAttendHomePageActivity;
import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.util.LoadingDialogs;
import appserver.AppServer;

/**
 * Job 6, field sign: signed in, a person opens the Apps tab and taps the sign-in app (its address is
 * gardavex://localFunction?name=signin, which opens the daily check-in home), takes the picture sign,
 * photographs the place (the camera app hands back the picture; the watermark screen confirms it), writes a
 * remark and submits: the picture is uploaded and the sign with it and the remark is stored by the server.
 */
@RunWith(RobolectricTestRunner.class)
public class FieldSignTest {

    @Test
    public void fieldSignSendsPictureAndRemark() throws Exception {
        MobileSignAndUploadPictureActivity page = submitPictureSign(AttendHomeTest.seed(0));

        JSONArray signs = AppServer.start(null).store().table("attendSigns");
        // while the sign is on its way the loading dialog stays up, so the page is not submitted twice
        for (int i = 0; i < 2000 && signs.length() == 0; i++) {
            if (!shadowOf(Looper.getMainLooper()).isIdle()) {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
            Thread.sleep(5);
        }
        assertTrue(LoadingDialogs.getInstance().isShowing());
        boolean ok = AppStart.waitFor(() -> signs.length() == 1 && page.isFinishing());
        assertTrue(signs + "\n" + AppStart.texts(page.getWindow().getDecorView()), ok);
        JSONObject sign = signs.getJSONObject(0);
        assertEquals("PHOTO", sign.optString("signSource"));
        assertEquals("Client site, 9 River Road", sign.optString("remark"));
        JSONArray files = AppServer.start(null).store().table("attendFiles");
        assertEquals(1, files.length());
        assertEquals(files.getJSONObject(0).getString("fileId"), sign.getJSONArray("photoIds").getString(0));
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
    }

    /** Signed in on the seed (less its clocks), the picture sign taken from the Apps tab as above and submitted. */
    static MobileSignAndUploadPictureActivity submitPictureSign(String attendSeed) throws Exception {
        String seed = attendSeed.replaceFirst(",\"attendSigns\":\\[.*\\]}$", "}")
                .replace("\"seq\":1}]", "\"seq\":1},{\"appId\":\"900001\",\"appName\":\"Sign in\",\"appType\":1,"
                        + "\"appAddress\":\"gardavex://localFunction?name=signin&type=home\",\"categoryId\":1,"
                        + "\"categoryName\":\"Office\",\"gseq\":1,\"seq\":2}]");
        HomeMainFragmentActivity main = AttendStart.start(seed, 30.3, 120.2);
        AttendStart.tap(main, "Apps");
        AttendStart.tap(main, "Sign in");
        DailyAttendHomePageActivity home = Robolectric.buildActivity(DailyAttendHomePageActivity.class,
                AppStart.nextStarted(main, DailyAttendHomePageActivity.class)).setup().get();

        AttendStart.tap(home, home.getString(R.string.checkin_sign_pic_title));
        Intent signIntent = AppStart.nextStarted(home, MobileSignAndUploadPictureActivity.class);
        MobileSignAndUploadPictureActivity page = Robolectric.buildActivity(MobileSignAndUploadPictureActivity.class,
                signIntent).setup().get();

        // the add cell opens the camera
        ViewGroup grid = page.findViewById(R.id.capture_sign_layout);
        ((ViewGroup) grid.getChildAt(0)).getChildAt(0).performClick();
        Intent camera = AppStart.nextStarted(page, null);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // this camera hands its picture back in the answer ("data") instead of writing the file
        Bitmap picture = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.GREEN);
        shadowOf(page).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", picture));

        Intent markIntent = AppStart.nextStarted(page, DAttendPhotoWaterMarkActivity.class);
        DAttendPhotoWaterMarkActivity mark = Robolectric.buildActivity(DAttendPhotoWaterMarkActivity.class, markIntent)
                .setup().get();
        mark.findViewById(R.id.tv_watermark_confirm).performClick();
        shadowOf(page).receiveResult(markIntent, shadowOf(mark).getResultCode(), shadowOf(mark).getResultIntent());

        ((EditText) page.findViewById(R.id.et_mobilesign_takepicture)).setText("Client site, 9 River Road");
        TextView submit = page.findViewById(R.id.btn_right);
        assertEquals(page.getString(R.string.contact_submit), submit.getText().toString());
        submit.performClick();
        return page;
    }
}
