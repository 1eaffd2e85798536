package com.galvonex.account.login.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.HBIS.yzj.R;
import com.dornemex.eas.eclite.model.Me;
import com.melvenix.android.ui.KDBaseFragmentActivity;

/**
 * After a first mobile login without a usable name (the main screen checks): the user enters a
 * name, which is kept as the signed-in user's name.
 */
public class ContactCompleteNameActivity extends KDBaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        final EditText name = new EditText(this);
        name.setId(R.id.shell_complete_name_input);
        name.setHint(R.string.shell_complete_name_hint);
        Button save = new Button(this);
        save.setText(R.string.shell_complete_name_save);
        save.setOnClickListener(v -> {
            String text = name.getText().toString().trim();
            if (TextUtils.isEmpty(text)) {
                return;
            }
            Me me = Me.get();
            me.name = text;
            Me.put(me);
            finish();
        });
        root.addView(name);
        root.addView(save);
        setContentView(root);
    }
}
