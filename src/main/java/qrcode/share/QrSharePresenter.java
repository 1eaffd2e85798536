package qrcode.share;

import android.content.Intent;
import android.view.View;

import qrview.QrCodeView;

/**
 * What the QR screen asks of its presenter: setView and setIntent, then start(); saving or sharing
 * the drawn QR panel, sharing it elsewhere, renewing the code and splitting its hint text.
 */
public interface QrSharePresenter {

    void requestSaveQrImage(View view, int type);

    void requestShareQrImage(View view, int type);

    String[] parseQrText(String text);

    void updateQrCode(String id, int type);

    void shareQrImageTo(View view, int shareType);

    void setView(QrCodeView view);

    void setIntent(Intent intent);

    void start();
}
