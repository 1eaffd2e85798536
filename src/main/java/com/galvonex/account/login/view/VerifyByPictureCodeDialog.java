package com.galvonex.account.login.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.HBIS.yzj.R;
import com.dornemex.eas.eclite.support.net.UrlConfig;

import java.util.UUID;

import image.ImageLoader;

/**
 * Asks for the characters of a picture code from the server before an SMS code is sent; tapping
 * the picture loads another one. The typed code goes to the listener with the picture's id; the
 * listener closes the dialog, or calls refreshCode when the code was wrong.
 */
public class VerifyByPictureCodeDialog extends DialogFragment {
    public static final String TAG = VerifyByPictureCodeDialog.class.getSimpleName();

    public interface OnCodeInputListener {
        void onCodeInput(VerifyByPictureCodeDialog dialog, String codeId, String code);
    }

    private OnCodeInputListener listener;
    private ImageView codeImage;
    private EditText codeInput;
    private String codeId;

    public static VerifyByPictureCodeDialog newInstance() {
        return new VerifyByPictureCodeDialog();
    }

    public VerifyByPictureCodeDialog setOnCodeInputListener(OnCodeInputListener listener) {
        this.listener = listener;
        return this;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mydialog_btn_normal, container, false);
        ((TextView) view.findViewById(R.id.mydialog_title)).setText(R.string.input_pic_check_code);
        view.findViewById(R.id.mydialog_content).setVisibility(View.GONE);
        codeInput = view.findViewById(R.id.mydialog_edit);
        codeInput.setVisibility(View.VISIBLE);
        view.findViewById(R.id.mydialog_code_layout).setVisibility(View.VISIBLE);
        codeImage = view.findViewById(R.id.mydialog_code_image);
        codeImage.setOnClickListener(v -> refreshCode());
        TextView cancel = view.findViewById(R.id.mydialog_btn_left);
        cancel.setText(R.string.cancel);
        cancel.setOnClickListener(v -> dismiss());
        TextView confirm = view.findViewById(R.id.mydialog_btn_right);
        confirm.setText(R.string.confirm);
        confirm.setOnClickListener(v -> {
            if (listener != null) {
                listener.onCodeInput(this, codeId, codeInput.getText().toString().trim());
            }
        });
        refreshCode();
        return view;
    }

    /**
     * Shows a new picture code and clears what was typed.
     */
    public void refreshCode() {
        codeId = UUID.randomUUID().toString();
        codeInput.setText("");
        ImageLoader.loadImage(getContext(), UrlConfig.getBaseUrl(3) + getString(R.string.getcode_image_url, codeId),
                codeImage, R.drawable.login_tip_logo, false);
    }
}
