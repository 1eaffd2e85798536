package com.galvonex.checkin.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.HBIS.yzj.R;
import com.galvonex.checkin.domain.SignPointInfo;
import com.melvenix.android.ui.SwipeBackActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Map of the sign group's work places, opened for a result.
 */
public class MobileSetCheckPointMapActivity extends SwipeBackActivity {

    public static void start(Activity activity, Bundle bundle, String name, List<SignPointInfo> pointList, int requestCode) {
        Intent intent = new Intent(activity, MobileSetCheckPointMapActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        intent.putExtra("name", name);
        intent.putExtra("pointList", (Serializable) new ArrayList<>(pointList == null ? new ArrayList<SignPointInfo>() : pointList));
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shell_page);
    }
}
