/*
 * Shows a group's QR screen as the QrCodeView that GroupQrCodePresenter fills in. onCreate looks
 * up the views and wires the action button. It then creates the presenter, gives it this view and
 * the intent, and starts it last. The presenter's callbacks set the header, the QR bitmap, the
 * description and the button's label and action type. A click disables the button until
 * setShareState re-enables it.
 */
package qrcode.share;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.HBIS.yzj.R;
import com.melvenix.android.ui.SwipeBackActivity;

import image.ImageLoader;
import qrview.QrCodeView;

/**
 * A group's QR screen (extra "intent_groupId"), run by GroupQrCodePresenter: the group's header,
 * its join code and validity, and a button that saves the panel (action 1) or shares it.
 */
public class GroupQRCodeActivity extends SwipeBackActivity implements QrCodeView {

    private GroupQrCodePresenter presenter;
    private View qrPanel;
    private ImageView headerView;
    private TextView nameView;
    private ImageView qrView;
    private TextView descriptionView;
    private Button actionView;
    /**
     * Set through setActionType. A value of 1 makes the button save the panel, and any other value
     * is passed on to the share request.
     */
    private int actionType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_group_qrcode);
        qrPanel = findViewById(R.id.ll_qr_panel);
        headerView = findViewById(R.id.iv_qr_header);
        nameView = findViewById(R.id.tv_qr_name);
        qrView = findViewById(R.id.iv_qrcode);
        descriptionView = findViewById(R.id.tv_qr_description);
        actionView = findViewById(R.id.btn_qr_action);
        actionView.setOnClickListener(v -> {
            // The button is disabled so repeated taps start no second request before setShareState
            // runs.
            actionView.setEnabled(false);
            if (actionType == 1) {
                presenter.requestSaveQrImage(qrPanel, 1);
            } else {
                presenter.requestShareQrImage(qrPanel, actionType);
            }
        });
        // The click listener reads presenter only when tapped, and by then this line has set it.
        presenter = new GroupQrCodePresenter(this);
        presenter.setView(this);
        presenter.setIntent(getIntent());
        presenter.start();
    }

    @Override
    public void setUserInfo(String imageUrl, String name, String typeInfo) {
        ImageLoader.loadImage(this, imageUrl, headerView);
        // When type info is present, it goes on a second line under the name.
        nameView.setText(TextUtils.isEmpty(typeInfo) ? name : name + "\n" + typeInfo);
    }

    @Override
    public void setQrBitmap(Bitmap bitmap) {
        qrView.setImageBitmap(bitmap);
    }

    @Override
    public void setDescription(String description) {
        descriptionView.setText(description);
    }

    @Override
    public void showValidity(String text, int days) {
        descriptionView.setText(text);
    }

    /** style is the presenter's choice of look; this screen has one button look. */
    @Override
    public void setActionLabel(String label, int style) {
        actionView.setText(label);
    }

    @Override
    public void setActionType(int type) {
        actionType = type;
    }

    /** A save or share has ended: the button takes clicks again. */
    @Override
    public void setShareState(int state) {
        actionView.setEnabled(true);
    }
}
