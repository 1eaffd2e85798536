package com.galvonex.checkin.homepage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.HBIS.yzj.R;
import com.galvonex.attendance.ui.activity.SmartAttendHomeActivity;
import com.galvonex.checkin.activity.MobileSignAndUploadPictureActivity;
import com.melvenix.android.ui.SwipeBackActivity;

/**
 * The daily attendance home page. Its picture sign (field sign) opens
 * MobileSignAndUploadPictureActivity; a sign made there refreshes the home's data. Opened to sign by itself
 * ("autosign": the check-in shortcut, an autosign notice), it hands that on to the clocking home, which signs
 * on its own (SmartAttendHomeActivity, type "autosign").
 */
public class DailyAttendHomePageActivity extends SwipeBackActivity {
    private static final int REQUEST_PICTURE_SIGN = 1;
    private boolean fenceLocationCorrected;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_daily_attend_home);
        findViewById(R.id.tv_daily_attend_picture_sign).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobileSignAndUploadPictureActivity.start(DailyAttendHomePageActivity.this, null, null, null,
                        REQUEST_PICTURE_SIGN);
            }
        });
        if (savedInstanceState == null && getIntent().getBooleanExtra("autosign", false)) {
            startActivity(new Intent(this, SmartAttendHomeActivity.class).putExtra("type", "autosign"));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PICTURE_SIGN && resultCode == RESULT_OK) {
            CheckinHomeManager.getInstance().refresh(true);
        }
    }

    /** The scanned position lay outside a sign fence and was moved onto its edge. */
    public void onFenceLocationCorrected() {
        fenceLocationCorrected = true;
    }
}
