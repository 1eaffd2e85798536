package qrview;

import android.graphics.Bitmap;

/**
 * The QR screen as its presenter fills it: the header (image, name, kind), the code's bitmap, its
 * description or validity, the action button's label and kind, and the state after a save or share.
 */
public interface QrCodeView {

    void setUserInfo(String imageUrl, String name, String typeInfo);

    void setQrBitmap(Bitmap bitmap);

    void setDescription(String description);

    /** days is 1 when the text was built from the valid days, -1 when it is the server's own. */
    void showValidity(String text, int days);

    void setActionLabel(String label, int style);

    /** 1 save, 2 share (group); 3 personal and 4 invite share to WeChat. */
    void setActionType(int type);

    void setShareState(int state);
}
