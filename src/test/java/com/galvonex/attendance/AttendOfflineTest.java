package com.galvonex.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.os.Environment;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.HBIS.yzj.AppStart;
import com.HBIS.yzj.R;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.galvonex.attendance.data.SAOfflinePhotoData;
import com.galvonex.attendance.persistant.OfflinePhotoRepo;
import com.galvonex.attendance.ui.activity.AttendSelectLocationActivity;
import com.galvonex.attendance.ui.activity.SAUploadOfflineActivity;
import com.galvonex.attendance.ui.activity.SmartAttendHomeActivity;
import com.galvonex.attendance.ui.activity.SubmitAttendFormActivity;
import com.galvonex.room.cloudATT.SAOfflinePhotoEntity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import appserver.AppServer;

/**
 * Job 5, offline: on a free shift the person clocks outside, then updates that clock by a photo (the
 * place picker's help) while the phone has no network; the clock is kept on the phone with its photo.
 * A day later (SAUploadOfflineActivity lists kept clocks only from days before today) the home offers
 * the kept clock, and its upload page sends the photo and the clock to the server.
 */
@RunWith(RobolectricTestRunner.class)
public class AttendOfflineTest {

    @Test
    public void offlinePhotoClockIsKeptOnThePhone() throws Exception {
        String seed = AttendHomeTest.seed(0).replaceFirst(",\"attendSigns\":\\[.*\\]}$", "}")
                .replace("\"groupName\":\"Office\",", "\"groupName\":\"Office\",\"canSignPhoto\":true,"
                        + "\"clockSetting\":{\"outerSet\":{\"outClockInApproveType\":\"NOT_NEED_APPROVE\"}},")
                .replace("\"shiftState\":101", "\"shiftState\":102");
        SmartAttendHomeActivity home = AttendStart.clockAway(seed, new PoiItem("p1", new LatLonPoint(30.3001, 120.2001), "Client site", "9 River Road"));
        Intent form = AttendStart.takeFirstPlace(home);
        SubmitAttendFormActivity page = Robolectric.buildActivity(SubmitAttendFormActivity.class, form).setup().get();
        page.findViewById(R.id.btnAttendStateBtn).performClick();
        assertTrue(AppStart.waitFor(page::isFinishing));
        shadowOf(home).receiveResult(form, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        JSONArray signs = AppServer.start(null).store().table("attendSigns");
        RecyclerView records = home.findViewById(R.id.listView);
        assertTrue(signs.toString(), AppStart.waitFor(() -> signs.length() == 1
                && records.getAdapter() != null && records.getAdapter().getItemCount() > 0));

        // the next clock on the free shift asks whether to update the last one; the person updates it
        home.findViewById(R.id.btnAttendStateBtn).performClick();
        Dialog[] ask = {null};
        assertTrue(AppStart.waitFor(() -> (ask[0] = ShadowDialog.getLatestDialog()) != null && ask[0].isShowing()));
        ask[0].findViewById(R.id.sa_dialog_cancel).performClick();
        AttendStart.giveReason(home, "New phone");
        AttendSelectLocationActivity place = Robolectric.buildActivity(AttendSelectLocationActivity.class,
                AppStart.nextStarted(home, AttendSelectLocationActivity.class)).setup().get();

        // the picker's help offers a photo clock; the camera writes its picture where it was asked
        place.findViewById(R.id.btn_right).performClick();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowDialog.getLatestDialog().findViewById(R.id.sa_dialog_confirm).performClick();
        Intent[] camera = {null};
        assertTrue(AppStart.waitFor(() -> (camera[0] = shadowOf(place).getNextStartedActivity()) != null));
        try (FileOutputStream out = new FileOutputStream(camera[0].getStringExtra("extra_capture_output_path"))) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(place).receiveResult(camera[0], Activity.RESULT_OK, new Intent());
        Intent photoForm = AppStart.nextStarted(place, SubmitAttendFormActivity.class);

        // without network the photo clock is kept on the phone with its photo, and nothing is sent
        ConnectivityManager network = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
        SubmitAttendFormActivity photoPage = Robolectric.buildActivity(SubmitAttendFormActivity.class, photoForm).setup().get();
        photoPage.findViewById(R.id.btnAttendStateBtn).performClick();
        assertTrue(AppStart.waitFor(photoPage::isFinishing));
        List<SAOfflinePhotoEntity> kept = OfflinePhotoRepo.queryOfflinePhotos();
        assertEquals(1, kept.size());
        SAOfflinePhotoData record = SAOfflinePhotoData.fromOfflineEntity(kept.get(0));
        assertTrue(new File(record.getLocalPathList().get(0)).exists());
        assertEquals(1, signs.length());

        // a day passes (the kept clock becomes yesterday's, in the app's own store) and the network is back
        SAOfflinePhotoEntity entity = kept.get(0);
        entity.setClockInTime(entity.getClockInTime() - 24 * 3600_000L);
        OfflinePhotoRepo.updateOfflinePhoto(entity);
        shadowOf(network).setActiveNetworkInfo(online);

        // the home, opened again, offers the kept clock; its upload page sends the photo, then the clock
        SmartAttendHomeActivity again = Robolectric.buildActivity(SmartAttendHomeActivity.class, home.getIntent()).setup().get();
        View rescue = again.findViewById(R.id.rlException);
        assertEquals(View.VISIBLE, rescue.getVisibility());
        rescue.performClick();
        SAUploadOfflineActivity upload = Robolectric.buildActivity(SAUploadOfflineActivity.class,
                AppStart.nextStarted(again, SAUploadOfflineActivity.class)).setup().get();
        RecyclerView list = upload.findViewById(R.id.recordRV);
        assertEquals(1, list.getAdapter().getItemCount());
        upload.findViewById(R.id.btnUpload).performClick();
        JSONArray files = AppServer.start(null).store().table("attendFiles");
        assertTrue(signs.toString(), AppStart.waitFor(() -> signs.length() == 2));
        JSONObject sign = signs.getJSONObject(1);
        assertEquals("PHOTO", sign.getString("signSource"));
        assertEquals(entity.getClockInTime(), sign.getLong("clockInTime"));
        assertEquals(files.getJSONObject(files.length() - 1).getString("fileId"), sign.getJSONArray("photoIds").getString(0));

        // the page shows the clock uploaded, and the store keeps it as uploaded
        String done = upload.getString(R.string.sa_status_upload_ok);
        assertTrue(AppStart.texts(list), AppStart.waitFor(() -> AppStart.texts(list).contains(done)
                && SAOfflinePhotoData.fromOfflineEntity(OfflinePhotoRepo.queryOfflinePhotos().get(0)).getStatus() == 2));
    }
}
