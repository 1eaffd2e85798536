/*
 * Base screen for a group robot's basic info: avatar, name and description rows. Subclasses supply
 * the view model and the name and description click handling. Taps go to the view model or to the
 * subclass handlers, and the view model's LiveData values flow back to update the rows and the
 * loading dialog. applyTemplate decides which rows stay editable.
 */
package com.galvonex.robot.abs;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.HBIS.yzj.R;
import com.melvenix.android.ui.SwipeBackActivity;
import com.galvonex.robot.request.bean.RobotTemplate;
import com.galvonex.ui.common.CommonListItem;

import java.io.File;

import image.ImageLoader;

import app.util.LoadingDialogs;

/**
 * 群机器人(基础信息)
 */
abstract public class AbsRobotActivity extends SwipeBackActivity {

    protected ImageView avatarView;

    protected CommonListItem nameItem;
    protected CommonListItem descItem;
    protected TextView descText;
    private Space avatarSpace;
    private View avatarLayout;
    private CommonListItem avatarItem;

    private void bindListeners() {
        // An avatar tap hands this activity to the view model, which opens the photo source
        // dialog; its result comes back through onActivityResult.
        avatarLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getViewModel().pickAvatar(AbsRobotActivity.this);
            }
        });
        nameItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNameClick();
            }
        });
        descItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDescClick();
            }
        });

        // The observers are bound to this activity's lifecycle, so updates arrive only while it is
        // started, and the observers are removed when it is destroyed.
        getViewModel().getAvatarFile().observe(this, new Observer<File>() {
            @Override
            public void onChanged(File file) {
                // Loads the picked file's local path into avatarView, passing common_img_people as
                // the drawable resource argument.
                ImageLoader.loadImage(AbsRobotActivity.this, file.getPath(), avatarView, R.drawable.common_img_people, true);
            }
        });
        getViewModel().getNameValue().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String name) {
                nameItem.getSingleHolder().setValueText(name);
            }
        });
        getViewModel().getDescValue().observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String desc) {
                // An empty or null description hides the text below the row and shows the "none"
                // string in the row. A non-empty one shows the text below and clears the row
                // value, so the description appears in one place only.
                descText.setVisibility(TextUtils.isEmpty(desc) ? View.GONE : View.VISIBLE);
                descText.setText(desc);
                descItem.getSingleHolder().getValueTextView().
                        setText(TextUtils.isEmpty(desc) ? getString(R.string.group_robot_create_name_none) : null);
            }
        });

        getViewModel().getUploadTip().observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String tip) {
                // uploadTip acts as the loading switch: any non-empty tip shows the shared loading
                // dialog with that text, and null or empty dismisses it.
                if (TextUtils.isEmpty(tip)) {
                    LoadingDialogs.getInstance().dismiss();
                } else {
                    LoadingDialogs.getInstance().show(AbsRobotActivity.this, tip, false, false);
                }
            }
        });
    }

    /**
     * Must run after the content view is set, because every field comes from findViewById and
     * bindListeners uses them at once.
     */
    protected void init() {
        avatarLayout = findViewById(R.id.ly_group_robot_basis_avatar);
        avatarView = findViewById(R.id.ly_group_robot_basis_iv_avatar);
        avatarSpace = findViewById(R.id.ly_group_robot_basis_space);
        avatarItem = findViewById(R.id.ly_group_robot_basis_cli_avatar);
        nameItem = findViewById(R.id.ly_group_robot_basis_cli_name);
        descItem = findViewById(R.id.ly_group_robot_basis_cli_desc);

        descText = findViewById(R.id.ly_group_robot_basis_tv_desc);

        bindListeners();
    }

    /**
     * Called many times, so implementations must return the same instance each time. Otherwise the
     * picker stored by pickAvatar and the result routed by onActivityResult would sit on different
     * models.
     */
    abstract public AbsRobotViewModel getViewModel();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to the view model, which resolves picker results, name results
        // (1001) and description results (1002); its return value is ignored here.
        getViewModel().handleActivityResult(requestCode, data);
    }

    abstract public void onNameClick();

    abstract public void onDescClick();

    protected void applyTemplate(RobotTemplate template) {
        // Each template flag sets both the clickability and the arrow of its row, and for the
        // avatar it also shows or hides the spacer. Calling setOnClickListener makes a view
        // clickable again, so this must run after init.
        avatarLayout.setClickable(template.isRobotHeadModifiable());
        avatarItem.getSingleHolder().setArrowVisibility(template.isRobotHeadModifiable() ? View.VISIBLE : View.GONE);
        avatarSpace.setVisibility(template.isRobotHeadModifiable() ? View.VISIBLE : View.GONE);
        nameItem.setClickable(template.isRobotNameModifiable());
        nameItem.getSingleHolder().setArrowVisibility(template.isRobotNameModifiable() ? View.VISIBLE : View.GONE);

        descItem.setClickable(template.isRobotDescModifiable());
        descItem.getSingleHolder().setArrowVisibility(template.isRobotDescModifiable() ? View.VISIBLE : View.GONE);
    }
}
