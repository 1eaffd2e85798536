/*
 * Drives the QR scanner from its scheme to the result screen. A QR code is drawn into a camera
 * preview frame in NV21 layout and handed to the preview callback. The test then waits for the
 * scanner to place a single mark, taps it and reads the text passed to the result screen.
 */
package com.galvonex.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Camera;
import android.view.ViewGroup;

import com.HBIS.yzj.AppStart;
import com.HBIS.yzj.R;
import com.galvonex.qrcode.biz.ScanResultActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

import app.util.SchemeRouter;

/**
 * Job 6, QR scanning: the scan host opens the scanner; a code in the camera's preview is found by the
 * scan chain, marked where it lies, and a tap on the mark shows its text on the result screen.
 */
@RunWith(RobolectricTestRunner.class)
public class QrScanTest {
    /**
     * One account and its person are enough to sign in and reach the scanner.
     */
    static final String SEED = "{\"accounts\":[{\"userName\":\"13800000001\",\"phone\":\"13800000001\",\"password\":\"secret-1\","
            + "\"userId\":\"u1\",\"name\":\"Ann Lee\",\"eid\":\"100\",\"openId\":\"o-ann\"}],\"persons\":[{\"id\":\"u1\",\"name\":\"Ann Lee\"}]}";

    @Test
    public void aScannedCodeIsMarkedAndShowsItsResult() throws Exception {
        HomeMainFragmentActivity home = AppStart.signIn(SEED, "13800000001", "secret-1");
        SchemeRouter.route(home, "gardavex://recognizeqrcodeandbizcard?type=qrcode");
        CameraFetureBizActivity scan = Robolectric.buildActivity(CameraFetureBizActivity.class,
                AppStart.nextStarted(home, CameraFetureBizActivity.class)).setup().get();

        // the camera sees a code: an NV21 frame whose brightness is the code's modules
        Camera camera = ReflectionHelpers.getField(scan, "camera");
        // The size is set and then read back, so the frame is built for the size the camera
        // reports.
        Camera.Parameters preview = camera.getParameters();
        preview.setPreviewSize(320, 240);
        camera.setParameters(preview);
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The code is encoded at the full preview size, so its modules cover the whole luma plane.
        BitMatrix code = new QRCodeWriter().encode("ROOM 4, 9:00", BarcodeFormat.QR_CODE, size.width, size.height);
        // NV21 holds a full-size luma plane and a half-size chroma plane: 320 by 240 gives 76800
        // plus 38400, or 115200 bytes.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        // 128 is neutral chroma, so the chroma plane that is left carries no colour.
        Arrays.fill(frame, (byte) 128);
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                // Dark modules become luma 0 and light ones 255, which the byte cast stores as -1
                // but which is read unsigned.
                frame[y * size.width + x] = (byte) (code.get(x, y) ? 0 : 255);
            }
        }
        shadowOf(camera).invokePreviewCallback(frame);
        // A one-slot array lets the polling lambda keep the view it found.
        ViewGroup[] marks = {null};
        // Exactly one mark is expected, as the frame holds one code.
        assertTrue("marked", AppStart.waitFor(() -> (marks[0] = scan.findViewById(R.id.scan_layout_multi_location_views)) != null
                && marks[0].getChildCount() == 1));
        marks[0].getChildAt(0).performClick();
        Intent result = AppStart.nextStarted(scan, ScanResultActivity.class);
        assertEquals("ROOM 4, 9:00", result.getStringExtra("INTENT_RESULT"));
    }
}
