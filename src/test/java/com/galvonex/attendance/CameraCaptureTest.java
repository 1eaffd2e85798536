/*
 * Drives an outside clock through the place picker to its form, taps the form's add tile for the
 * camera intent, then runs CameraCaptureActivity with that intent's copy. The shutter writes the
 * picture to the path the form asked for and returns that path, and passing the camera's result
 * back to the form adds the photo.
 */
package com.galvonex.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.BitmapFactory;

import androidx.recyclerview.widget.RecyclerView;

import com.HBIS.yzj.AppStart;
import com.HBIS.yzj.R;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.galvonex.attendance.ui.activity.SmartAttendHomeActivity;
import com.galvonex.attendance.ui.activity.SubmitAttendFormActivity;
import com.galvonex.camera.ui.activity.CameraCaptureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Files job 5, camera capture: the clock-in form's add tile opens CameraCaptureActivity, whose
 * shutter takes the photo (the camera stand-in's solid picture) into the path the form asked for
 * and hands it back; the form shows it.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraCaptureTest {

    @Test
    public void aPhotoFromTheCaptureScreenComesBackToTheClockForm() throws Exception {
        SmartAttendHomeActivity home = AttendStart.clockAway(new PoiItem("p1", new LatLonPoint(30.3001, 120.2001), "Client site", "9 River Road"));
        SubmitAttendFormActivity page = Robolectric.buildActivity(SubmitAttendFormActivity.class, AttendStart.takeFirstPlace(home)).setup().get();
        Intent[] asked = {AttendStart.openCamera(page)};
        RecyclerView photos = page.findViewById(R.id.attachmentRV);

        CameraCaptureActivity camera = Robolectric.buildActivity(CameraCaptureActivity.class, new Intent(asked[0])).setup().get();
        camera.findViewById(R.id.camera_shutter).performClick();
        // The shutter finishes the capture page within the click itself, so no wait is needed
        // here.
        assertTrue(camera.isFinishing());
        String path = shadowOf(camera).getResultIntent().getStringExtra("extra_capture_file_return");
        // The returned path must be the very one the form asked for, since the form reads its
        // photo from there.
        assertEquals(asked[0].getStringExtra("extra_capture_output_path"), path);
        assertEquals(640, BitmapFactory.decodeFile(path).getWidth());

        shadowOf(page).receiveResult(asked[0], shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        // Two tiles: the add tile at position 0 and the new photo after it.
        assertTrue(AppStart.waitFor(() -> photos.getAdapter().getItemCount() == 2));
    }
}
