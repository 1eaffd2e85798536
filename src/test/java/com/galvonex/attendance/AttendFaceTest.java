package com.galvonex.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;

import com.HBIS.yzj.AppStart;
import com.HBIS.yzj.R;
import com.galvonex.attendance.ui.activity.SmartAttendHomeActivity;
import com.galvonex.face.ui.FaceRecognizeActivity;

import java.io.ByteArrayOutputStream;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;

import appserver.AppServer;

/**
 * Job 7, face: the group asks for the face on an in-office clock. With no face enrolled yet, the clock
 * opens the face page, whose photo enrols the face on the server; the next clock opens it to check the
 * face, and the sign goes out with the check's token.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AttendFaceTest.FrontCamera.class)
public class AttendFaceTest {

    /** The phone's camera: what it takes is a small JPEG picture. */
    @Implements(Camera.class)
    public static class FrontCamera extends ShadowCamera {
        @Implementation
        @Override
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            Bitmap.createBitmap(48, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            jpeg.onPictureTaken(out.toByteArray(), null);
        }
    }

    @Test
    public void faceIsEnrolledThenCheckedForTheClock() throws Exception {
        String seed = AttendHomeTest.seed(0).replaceFirst(",\"attendSigns\":\\[.*\\]}$", "}").replace("\"groupName\":\"Office\",",
                "\"groupName\":\"Office\",\"clockSetting\":{\"innerSet\":{\"needFaceRecognitionInner\":true}},");
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(Camera.CameraInfo.CAMERA_FACING_FRONT, front);
        SmartAttendHomeActivity home = AttendHomeTest.openHome(AttendStart.start(seed, 30.2501, 120.1501));
        AppStart.waitFor(() -> AppStart.texts(home.getWindow().getDecorView()).contains("Head office"));

        // no face yet: the clock opens the face page to enrol one
        home.findViewById(R.id.btnAttendStateBtn).performClick();
        AttendStart.giveReason(home, "New phone");
        Intent enrol = AppStart.nextStarted(home, FaceRecognizeActivity.class);
        FaceRecognizeActivity enrolPage = Robolectric.buildActivity(FaceRecognizeActivity.class, enrol).setup().get();
        enrolPage.findViewById(R.id.btnAction).performClick();
        JSONArray faces = AppServer.start(null).store().table("attendFaces");
        assertTrue(String.valueOf(faces), AppStart.waitFor(() -> enrolPage.isFinishing() && faces.length() == 1));
        shadowOf(home).receiveResult(enrol, shadowOf(enrolPage).getResultCode(), shadowOf(enrolPage).getResultIntent());

        // the face is enrolled: the clock checks it first
        home.findViewById(R.id.btnAttendStateBtn).performClick();
        AttendStart.giveReason(home, "New phone");
        Intent check = AppStart.nextStarted(home, FaceRecognizeActivity.class);
        FaceRecognizeActivity checkPage = Robolectric.buildActivity(FaceRecognizeActivity.class, check).setup().get();
        checkPage.findViewById(R.id.btnActionNew).performClick();
        AppStart.waitFor(checkPage::isFinishing);
        shadowOf(home).receiveResult(check, shadowOf(checkPage).getResultCode(), shadowOf(checkPage).getResultIntent());

        JSONArray signs = AppServer.start(null).store().table("attendSigns");
        assertTrue(String.valueOf(signs), AppStart.waitFor(() -> signs.length() == 1));
        assertEquals("IN", signs.getJSONObject(0).optString("actionType"));
        assertTrue(signs.toString(), !signs.getJSONObject(0).optString("faceToken").isEmpty());
    }
}
