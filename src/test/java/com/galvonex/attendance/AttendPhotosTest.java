package com.galvonex.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.HBIS.yzj.AppStart;
import com.HBIS.yzj.R;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.galvonex.attendance.ui.activity.SAPhotoFilterActivity;
import com.galvonex.attendance.ui.activity.SmartAttendHomeActivity;
import com.galvonex.attendance.ui.activity.SubmitAttendFormActivity;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 5, photos: in the clock-in form the person takes a photo (the camera writes it where the form
 * asked), taps it to preview it in SAPhotoFilterActivity and deletes it there; the form no longer holds it.
 */
@RunWith(RobolectricTestRunner.class)
public class AttendPhotosTest {

    @Test
    public void photoTakenIsPreviewedAndDeleted() throws Exception {
        SmartAttendHomeActivity home = AttendStart.clockAway(new PoiItem("p1", new LatLonPoint(30.3001, 120.2001), "Client site", "9 River Road"));
        SubmitAttendFormActivity page = Robolectric.buildActivity(SubmitAttendFormActivity.class, AttendStart.takeFirstPlace(home)).setup().get();

        // the add tile opens the camera (the phone's card is in), which writes its picture where the form asked
        Intent[] camera = {AttendStart.openCamera(page)};
        RecyclerView photos = page.findViewById(R.id.attachmentRV);
        assertEquals("com.galvonex.camera.capture", camera[0].getAction());
        try (FileOutputStream out = new FileOutputStream(camera[0].getStringExtra("extra_capture_output_path"))) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(page).receiveResult(camera[0], Activity.RESULT_OK, new Intent());
        AppStart.waitFor(() -> photos.getAdapter().getItemCount() == 2 && photos.findViewHolderForAdapterPosition(1) != null);
        assertEquals(2, photos.getAdapter().getItemCount());

        photos.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ivPhoto).performClick();
        SAPhotoFilterActivity filter = Robolectric.buildActivity(SAPhotoFilterActivity.class,
                AppStart.nextStarted(page, SAPhotoFilterActivity.class)).setup().get();
        assertEquals(1, ((ViewPager) filter.findViewById(R.id.gallery)).getAdapter().getCount());
        filter.findViewById(R.id.rfl_delete).performClick();
        boolean ok = AppStart.waitFor(() -> filter.isFinishing() && photos.getAdapter().getItemCount() == 1);
        assertTrue("photos in the form: " + photos.getAdapter().getItemCount(), ok);
    }
}
