package com.galvonex.checkin.homepage;

import android.os.Bundle;

import com.HBIS.yzj.R;
import com.melvenix.android.ui.SwipeBackActivity;

/**
 * The daily attendance home page.
 */
public class DailyAttendHomePageActivity extends SwipeBackActivity {
    private boolean fenceLocationCorrected;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shell_page);
    }

    /** The scanned position lay outside a sign fence and was moved onto its edge. */
    public void onFenceLocationCorrected() {
        fenceLocationCorrected = true;
    }
}
