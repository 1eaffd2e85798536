package com.galvonex.scan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;

import com.HBIS.yzj.R;
import com.didi.drouter.annotation.Router;
import com.galvonex.scan.helper.QRBizHelper;
import com.melvenix.android.ui.SwipeBackActivity;

import qrscan.QrDecodeResult;
import qrscan.ScanResultView;

/**
 * The camera page that scans QR codes or business cards (extra "type": qrcode or bizCard). For QR
 * codes the camera's preview frames go through the scan chain (QRBizHelper.decodeFrame); the codes
 * found are marked where they lie (ScanResultView), and a tap on a mark acts on that code. While
 * marks are shown no other frame is read. A light app that asked for the result (extra
 * intent_is_from_type_key is_from_lightapp) gets the first code's text back as qrcode_string_data.
 */
@Router(uri = "gardavex://scan")
public class CameraFetureBizActivity extends SwipeBackActivity {
    private Camera camera;
    private ScanResultView resultView;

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
        setContentView(R.layout.scan_qrcode_page);
        if ("bizCard".equals(getIntent().getStringExtra("type"))) {
            return;
        }
        QRBizHelper.init(this, true);
        resultView = new ScanResultView(this, findViewById(R.id.scan_result_stub), false);
        camera = Camera.open();
        camera.setPreviewCallback((data, previewing) -> onFrame(data));
        camera.startPreview();
    }

    private void onFrame(byte[] data) {
        if (resultView.isShowing()) {
            return;
        }
        Camera.Size size = camera.getParameters().getPreviewSize();
        QRBizHelper.Companion.decodeFrame(this, data, size.width, size.height, this::showCodes);
    }

    private void showCodes(QrDecodeResult result) {
        if ("is_from_lightapp".equals(getIntent().getStringExtra("intent_is_from_type_key"))) {
            setResult(RESULT_OK, new Intent().putExtra("qrcode_string_data", result.getQrCodeResults()[0].getText()));
            finish();
            return;
        }
        resultView.showLocationResult(result.getQrCodeResults(), null, () -> {
        });
    }

    @Override
    protected void onDestroy() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.release();
        }
        super.onDestroy();
    }
}
