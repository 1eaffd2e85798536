package com.galvonex.scan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.HBIS.yzj.R;
import com.melvenix.android.ui.SwipeBackActivity;

/**
 * The camera page that scans QR codes or business cards (extra "type": qrcode or bizCard).
 */
public class CameraFetureBizActivity extends SwipeBackActivity {

    public static void startQrCode(Activity activity) {
        start(activity, "qrcode");
    }

    public static void startBizCard(Activity activity) {
        start(activity, "bizCard");
    }

    public static void startQrCodeScan(Context context) {
        start(context, "qrcode");
    }

    public static void startBizCardScan(Context context) {
        start(context, "bizCard");
    }

    /** The business-card scan, answered to the activity under requestCode. */
    public static void start(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, CameraFetureBizActivity.class).putExtra("type", "bizCard"),
                requestCode);
    }

    private static void start(Context context, String type) {
        Intent intent = new Intent(context, CameraFetureBizActivity.class);
        intent.putExtra("type", type);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shell_page);
    }
}
