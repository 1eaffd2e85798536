package com.galvonex.utils.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.HBIS.yzj.R;

/**
 * Base of the app's custom dialogs: the subclass names its layout and binds its views in
 * initView, which runs once the layout is set.
 */
public abstract class MyDialogBase extends Dialog {
    protected TextView contentView;

    public MyDialogBase(Context context) {
        super(context, R.style.my_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initView();
    }

    public abstract int getLayoutId();

    public abstract void initView();

    /**
     * Shows the dialog unless its activity is finishing or gone.
     */
    public void showDialog() {
        Context context = getContext();
        while (context instanceof android.content.ContextWrapper && !(context instanceof Activity)) {
            context = ((android.content.ContextWrapper) context).getBaseContext();
        }
        if (context instanceof Activity && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed())) {
            return;
        }
        show();
    }

    /**
     * Click on one of the dialog's buttons.
     */
    public interface DialogClickListener {
        void onClick(View view);
    }
}
