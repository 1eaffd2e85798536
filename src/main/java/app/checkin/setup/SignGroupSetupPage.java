/*
 * Edits a check-in group's settings on the screen of a CheckinGroupSetupActivity. The settings are
 * photo switches, a checkout search range, an early sign-in time and a flexible or fixed rule with
 * its time limits. bindViews must run first: it finds the views, wires the listeners, hides the
 * rule rows and asks the presenter to load. A successful onSetupResult swaps in the loaded
 * SignGroupSetupInfo and copies it into the views. Each picker writes its choice back into a
 * view's text. saveSetup then parses those texts back into the same info object and hands it to
 * the presenter, whose onStatusResult closes the screen on success.
 */
package app.checkin.setup;

import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.HBIS.yzj.R;
import com.melvenix.android.data.prefs.UserPrefs;
import com.galvonex.checkin.activity.CheckinGroupSetupActivity;
import com.galvonex.checkin.domain.SignGroupSetupInfo;
import com.galvonex.ui.common.CommonListItem;
import com.galvonex.ui.view.cn.qqtheme.framework.picker.TimePicker;

import base.BasePage;

import checkin.CheckinPresenter;

import config.AppContextHolder;

import app.util.LoadingDialogs;
import app.util.ResourceUtils;
import app.util.StringUtils3;
import app.util.ToastUtils;

import picker.BottomPickerDialog;
import picker.PickerDialog;

/**
 * Acts as the presenter's StatusListener, so load and save results come back through onSetupResult
 * and onStatusResult.
 */
public class SignGroupSetupPage extends BasePage implements CheckinPresenter.StatusListener {
    private CheckinGroupSetupActivity activity;
    private CheckinPresenter presenter;
    /**
     * Starts as an empty info and is replaced by the loaded one, so a save writes into the object
     * that was loaded.
     */
    private SignGroupSetupInfo setupInfo;

    private CommonListItem photoInnerItem;
    private CommonListItem extraPictureItem;
    private CommonListItem elasticityItem;
    private TextView searchRangeView;
    private TextView searchRangeTipView;
    private TextView startTimeView;
    private TextView ruleTypeView;
    private ImageView elasticityButton;
    private TextView offDutyView1;
    private TextView offDutyView2;
    private TextView onDutyView1;
    private TextView onDutyView2;
    private RelativeLayout elasticityRuleTypeLayout;
    private RelativeLayout onDutyRuleLayout1;
    private RelativeLayout onDutyRuleLayout2;
    private RelativeLayout offDutyRuleLayout1;
    private RelativeLayout offDutyRuleLayout2;
    /**
     * Rebuilt by createPicker each time a picker opens; only the latest dialog is kept.
     */
    private BottomPickerDialog pickerDialog;

    // Index 0 is the flexible rule type, index 1 the fixed one
    private String[] ruleTypeNames;
    /**
     * Search range choices, shown with the meter unit: 0, 200, 300 or 500.
     */
    private int[] searchRangeValues;
    // Id of the view whose picker is open; decides where the picked value goes
    private int clickedViewId;
    /**
     * Flexible work time split into hour and minute strings. updateRuleValues and the time picker
     * listener set them, and showTimePicker and saveSetup read them back.
     */
    private String workHour;
    private String workMinute;

    private TimePicker.c timePickerListener = new TimePicker.c() {
        @Override
        public void a(String s, String s1) {
            workHour = s;
            workMinute = s1;
            String value = s + ResourceUtils.getString(R.string.hour) + " " + s1 + ResourceUtils.getString(R.string.minute);
            offDutyView2.setText(value);
        }
    };

    private CompoundButton.OnCheckedChangeListener ruleSwitchListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            onRuleSwitchChanged(isChecked);
        }
    };

    public SignGroupSetupPage(CheckinGroupSetupActivity activity) {
        ruleTypeNames = new String[]{ResourceUtils.getString(R.string.sign_elasticity_rule_type_1), ResourceUtils.getString(R.string.sign_elasticity_rule_type_0)};
        searchRangeValues = new int[]{0, 200, 300, 500};
        clickedViewId = 0;
        this.activity = activity;
        presenter = new CheckinPresenter();
        presenter.setStatusListener(this);
        setupInfo = new SignGroupSetupInfo();
    }

    /**
     * Used at bind time and whenever the rule switch is off, so no rule row shows until a loaded
     * or toggled state asks for it.
     */
    private void hideAllRuleLayouts() {
        elasticityRuleTypeLayout.setVisibility(View.GONE);
        offDutyRuleLayout1.setVisibility(View.GONE);
        offDutyRuleLayout2.setVisibility(View.GONE);
        onDutyRuleLayout1.setVisibility(View.GONE);
        onDutyRuleLayout2.setVisibility(View.GONE);
    }

    /**
     * Offers a stepped number range; for example 30 to 600 step 10 gives 30, 40, …, 600 minutes.
     * The current view text is passed as the preselected item.
     */
    private void showMinutePicker(int min, int max, int step, String unit, String defaultValue) {
        createPicker();
        pickerDialog.setNumberRange(min, max, step, unit);
        pickerDialog.setSelectedItem(defaultValue);
        pickerDialog.show();
    }

    private void showRangePicker(int[] values, String unit, String defaultValue) {
        createPicker();
        pickerDialog.setNumberItems(values, unit);
        pickerDialog.setSelectedItem(defaultValue);
        pickerDialog.show();
    }

    private void showRuleTypePicker(String[] names, String defaultValue) {
        createPicker();
        pickerDialog.setItems(names);
        pickerDialog.setSelectedItem(defaultValue);
        pickerDialog.show();
    }

    /**
     * A fresh dialog is built per open, but all dialogs share pickerResultListener, which routes
     * the result by clickedViewId.
     */
    private void createPicker() {
        pickerDialog = new BottomPickerDialog(activity);
        pickerDialog.setItemTextColors(activity.getResources().getColor(R.color.fc5), activity.getResources().getColor(R.color.fc2));
        pickerDialog.setLoopEnabled(false);
        pickerDialog.setCancelTextColor(activity.getResources().getColor(R.color.fc2));
        pickerDialog.setCancelTextSize(16);
        pickerDialog.setConfirmTextColor(activity.getResources().getColor(R.color.fc5));
        pickerDialog.setConfirmTextSize(16);
        pickerDialog.setItemTextSize(16);
        pickerDialog.setPickerListener(pickerResultListener);
        pickerDialog.setAnimationStyle(R.style.dialog_bottom);
    }

    private View.OnClickListener searchRangeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Recorded before opening so pickerResultListener knows which view the picked value
            // belongs to; every picker click listener below does the same.
            clickedViewId = v.getId();
            showRangePicker(searchRangeValues, ResourceUtils.getString(R.string.meter), searchRangeView.getText().toString());
        }
    };

    private View.OnClickListener startTimeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            clickedViewId = v.getId();
            // Early sign-in time runs from 30 to 600 minutes in steps of 10.
            showMinutePicker(30, 600, 10, activity.getResources().getString(R.string.minute), startTimeView.getText().toString());
        }
    };

    private View.OnClickListener ruleTypeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            clickedViewId = v.getId();
            showRuleTypePicker(ruleTypeNames, ruleTypeView.getText().toString());
        }
    };

    private View.OnClickListener offDutyClickListener1 = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            clickedViewId = v.getId();
            // Late and early-leave allowances run from 0 to 120 minutes in steps of 1. The picked
            // text keeps its unit, which saveSetup strips off later.
            showMinutePicker(0, 120, 1, activity.getResources().getString(R.string.minute), offDutyView1.getText().toString());
        }
    };

    private View.OnClickListener offDutyClickListener2 = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            clickedViewId = v.getId();
            // The work-hours row uses the hour/minute time picker instead of the bottom list
            // picker.
            showTimePicker();
        }
    };

    private View.OnClickListener onDutyClickListener1 = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            clickedViewId = v.getId();
            showMinutePicker(0, 120, 1, activity.getResources().getString(R.string.minute), onDutyView1.getText().toString());
        }
    };

    private View.OnClickListener onDutyClickListener2 = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            clickedViewId = v.getId();
            showMinutePicker(0, 120, 1, activity.getResources().getString(R.string.minute), onDutyView2.getText().toString());
        }
    };

    private View.OnClickListener topRightClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The title bar's top-right action saves the current view values.
            saveSetup();
        }
    };

    private PickerDialog.PickerListener pickerResultListener = new PickerDialog.PickerListener() {
        @Override
        public void onPicked(int position, String value) {
            // Picks for an id not listed here are dropped.
            switch (clickedViewId) {
                case R.id.tv_checkout_search_range:
                    // Any meter unit text is removed so the view holds only the number that
                    // saveSetup parses. The same bare number fills the tip's format string.
                    searchRangeView.setText(value.replace(ResourceUtils.getString(R.string.meter), ""));

                    String tipText = ResourceUtils.getString(R.string.sign_group_setup_checkout_search_range_tips);
                    searchRangeTipView.setText(String.format(tipText, value.replace(ResourceUtils.getString(R.string.meter), "")));
                    break;
                case R.id.iv_checkin_elasticity_btn:
                // The button and the text both open the rule type picker. Position 0 is the
                // flexible type and 1 the fixed one, matching ruleTypeNames.
                case R.id.tv_sign_elasticity_rule_type:
                    ruleTypeView.setText(value);
                    // The rule rows are shown as if the switch were on. updateRuleLayouts also
                    // refills the chosen type's rows from setupInfo, so unsaved edits to those
                    // rows are reset.
                    updateRuleLayouts(position, true);
                    break;
                case R.id.tv_sign_elasticity_rule_on_duty_1:
                    onDutyView1.setText(value);
                    break;
                case R.id.tv_sign_elasticity_rule_on_duty_2:
                    onDutyView2.setText(value);
                    break;
                case R.id.tv_sign_elasticity_rule_off_duty_1:
                    offDutyView1.setText(value);
                    break;
                case R.id.tv_sign_elasticity_rule_off_duty_2:
                    offDutyView2.setText(value);
                    break;
                case R.id.tv_sign_start_time:
                    // Start time is stored without its minute unit, like the search range, because
                    // saveSetup parses the view text directly.
                    startTimeView.setText(value.replace(ResourceUtils.getString(R.string.minute), ""));
                    break;
            }
        }
    };

    private void bindInfo(SignGroupSetupInfo info) {
        photoInnerItem.getSingleHolder().setSwitchChecked(info.isPhotoInner());
        extraPictureItem.getSingleHolder().setSwitchChecked(info.isOpenExtraPicture());

        // Range and early sign-in time are shown as bare numbers with no unit, the form saveSetup
        // parses back.
        String rangeText = "" + info.getExtraRange();
        searchRangeView.setText(rangeText);

        String tipText = ResourceUtils.getString(R.string.sign_group_setup_checkout_search_range_tips);
        searchRangeTipView.setText(String.format(tipText, String.valueOf(info.getExtraRange())));

        String timeText = "" + info.getEarlySignTime();
        startTimeView.setText(timeText);

        elasticityItem.getSingleHolder().setSwitchChecked(info.isOpenExend());

        // Flexible attendance maps to index 0 and fixed to 1, the same indexes as ruleTypeNames
        // and the picker positions.
        int ruleType = info.isFlexibleAttEnable() ? 0 : 1;
        // Both types are filled, the loaded type last so the type text matches it.
        updateRuleValues(1 - ruleType);
        updateRuleValues(ruleType);
        // Rows show only when the elasticity switch is loaded as on; the type row and value texts
        // are filled either way.
        updateRuleLayouts(ruleType, info.isOpenExend());
    }

    /**
     * With isOpen false every rule row is hidden and no values change. Otherwise the type row
     * shows, plus either the two flexible rows (type 0) or the two fixed rows (type 1), and that
     * type's values are reloaded.
     */
    private void updateRuleLayouts(int type, boolean isOpen) {
        if (!isOpen) {
            hideAllRuleLayouts();
            return;
        }

        elasticityRuleTypeLayout.setVisibility(View.VISIBLE);

        if (type == 0) {
            offDutyRuleLayout1.setVisibility(View.VISIBLE);
            offDutyRuleLayout2.setVisibility(View.VISIBLE);
            onDutyRuleLayout1.setVisibility(View.GONE);
            onDutyRuleLayout2.setVisibility(View.GONE);
        } else if (type == 1) {
            onDutyRuleLayout1.setVisibility(View.VISIBLE);
            onDutyRuleLayout2.setVisibility(View.VISIBLE);
            offDutyRuleLayout1.setVisibility(View.GONE);
            offDutyRuleLayout2.setVisibility(View.GONE);
        }

        updateRuleValues(type);
    }

    private void updateRuleValues(int type) {
        // Any type other than 0 is treated as fixed here and in the branch below.
        ruleTypeView.setText(type == 0 ? ruleTypeNames[0] : ruleTypeNames[1]);

        if (type == 0) {
            String text1 = setupInfo.getFlexibleLateTime() + ResourceUtils.getString(R.string.minute);
            offDutyView1.setText(text1);

            // Work hours are stored as fractional hours; split them into hours and minutes
            double workHours = setupInfo.getFlexibleWorkHours();
            int hours = (int) workHours;
            // Example: 7.75 hours gives hours 7 and minutes round(0.75 × 60) = 45, shown as 7 hour
            // 45 minute text.
            int minutes = (int) Math.round((workHours - hours) * 60);
            workHour = String.valueOf(hours);
            workMinute = String.valueOf(minutes);

            String text2 = hours + ResourceUtils.getString(R.string.hour) + minutes + ResourceUtils.getString(R.string.minute);
            offDutyView2.setText(text2);
        } else {
            String text1 = setupInfo.getLateTime() + ResourceUtils.getString(R.string.minute);
            String text2 = setupInfo.getEarlyLeaveTime() + ResourceUtils.getString(R.string.minute);
            onDutyView1.setText(text1);
            onDutyView2.setText(text2);
        }
    }

    /**
     * The current workHour and workMinute strings are parsed and rounded to ints before being
     * passed in. The picked values come back through timePickerListener.
     */
    private void showTimePicker() {
        TimePicker timePicker = new TimePicker(activity);
        timePicker.K(0, 0);
        timePicker.H(ResourceUtils.getString(R.string.hour), ResourceUtils.getString(R.string.minute));
        timePicker.J(23, 59);
        timePicker.L((int) Math.round(StringUtils3.parseDouble(workHour)),
                (int) Math.round(StringUtils3.parseDouble(workMinute)));
        timePicker.I(timePickerListener);
        timePicker.j();
    }

    /**
     * Every field is read back from the views whatever the switch or type shows, so the values of
     * both rule types are saved.
     */
    private void saveSetup() {
        setupInfo.setNetworkId(UserPrefs.getNetworkId());
        setupInfo.setPhotoInner(photoInnerItem.getSingleHolder().isSwitchChecked());
        setupInfo.setOpenExtraPicture(extraPictureItem.getSingleHolder().isSwitchChecked());
        setupInfo.setOpenExend(elasticityItem.getSingleHolder().isSwitchChecked());
        setupInfo.setExtraRange(StringUtils3.parseInt(searchRangeView.getText().toString()));
        setupInfo.setEarlySignTime(StringUtils3.parseInt(startTimeView.getText().toString()));
        // The rule is flexible only when the type text equals ruleTypeNames[0]; any other text
        // saves as fixed.
        setupInfo.setFlexibleAttEnable(TextUtils.equals(ruleTypeView.getText().toString(), ruleTypeNames[0]));

        // Minute unit text is stripped before parsing, since these rows keep their unit, for
        // example the text for 15 minutes parses back to 15.
        String onDutyTime1 = onDutyView1.getText().toString().replace(ResourceUtils.getString(R.string.minute), "");
        setupInfo.setLateTime(StringUtils3.parseInt(onDutyTime1));

        String onDutyTime2 = onDutyView2.getText().toString().replace(ResourceUtils.getString(R.string.minute), "");
        setupInfo.setEarlyLeaveTime(StringUtils3.parseInt(onDutyTime2));

        String offDutyTime1 = offDutyView1.getText().toString().replace(ResourceUtils.getString(R.string.minute), "");
        setupInfo.setFlexibleLateTime(StringUtils3.parseInt(offDutyTime1));

        double hours = StringUtils3.parseDouble(workHour);
        double minutes = StringUtils3.parseDouble(workMinute);
        // Rebuilds fractional hours from the split strings; for example "7" and "45" give 7 +
        // 45/60 = 7.75.
        double totalHours = hours + (minutes / 60.0);
        setupInfo.setFlexibleWorkHours(totalHours);

        presenter.saveSetup(setupInfo);
    }

    private void onRuleSwitchChanged(boolean isChecked) {
        // Only a type text equal to ruleTypeNames[1] counts as fixed; any other text, such as text
        // shown before loading, falls back to flexible.
        int ruleIndex = TextUtils.equals(ruleTypeView.getText().toString(), ruleTypeNames[1]) ? 1 : 0;
        updateRuleLayouts(ruleIndex, isChecked);
    }

    private void loadSetup() {
        // The loaded info arrives through onSetupResult.
        presenter.refreshData();
    }

    @Override
    public void onStatusResult(boolean success, String message) {
        // A success toasts and closes the activity; a failure toasts and leaves the screen open so
        // the user can retry.
        LoadingDialogs.getInstance().dismiss();
        if (success) {
            ToastUtils.showToast(AppContextHolder.getContext(), R.string.save_success);
            activity.finish();
        } else {
            ToastUtils.showToast(AppContextHolder.getContext(), R.string.save_failed);
        }
    }

    @Override
    public void onSetupResult(boolean success, SignGroupSetupInfo info) {
        // A failed load or a null info is ignored, so the views keep their layout defaults and
        // setupInfo stays the empty instance.
        if (success && info != null) {
            setupInfo = info;
            bindInfo(info);
        }
    }

    @Override
    public void bindViews() {
        photoInnerItem = (CommonListItem) activity.findViewById(R.id.layout_checkin_need_take_photo);
        extraPictureItem = (CommonListItem) activity.findViewById(R.id.layout_checkout_need_take_photo);
        elasticityItem = (CommonListItem) activity.findViewById(R.id.layout_sign_elasticity);
        searchRangeView = (TextView) activity.findViewById(R.id.tv_checkout_search_range);
        searchRangeTipView = (TextView) activity.findViewById(R.id.tv_checkout_search_range_tip);
        startTimeView = (TextView) activity.findViewById(R.id.tv_sign_start_time);
        ruleTypeView = (TextView) activity.findViewById(R.id.tv_sign_elasticity_rule_type);
        elasticityButton = (ImageView) activity.findViewById(R.id.iv_checkin_elasticity_btn);
        offDutyView1 = (TextView) activity.findViewById(R.id.tv_sign_elasticity_rule_off_duty_1);
        offDutyView2 = (TextView) activity.findViewById(R.id.tv_sign_elasticity_rule_off_duty_2);
        onDutyView1 = (TextView) activity.findViewById(R.id.tv_sign_elasticity_rule_on_duty_1);
        onDutyView2 = (TextView) activity.findViewById(R.id.tv_sign_elasticity_rule_on_duty_2);
        elasticityRuleTypeLayout = (RelativeLayout) activity.findViewById(R.id.rl_sign_elasticity_rule_type);
        onDutyRuleLayout1 = (RelativeLayout) activity.findViewById(R.id.rl_sign_elasticity_rule_on_duty_1);
        onDutyRuleLayout2 = (RelativeLayout) activity.findViewById(R.id.rl_sign_elasticity_rule_on_duty_2);
        offDutyRuleLayout1 = (RelativeLayout) activity.findViewById(R.id.rl_sign_elasticity_rule_off_duty_1);
        offDutyRuleLayout2 = (RelativeLayout) activity.findViewById(R.id.rl_sign_elasticity_rule_off_duty_2);

        // Toggling elasticity shows or hides the rule rows through onRuleSwitchChanged.
        elasticityItem.getSingleHolder().setOnSwitchCheckedChangeListener(ruleSwitchListener);

        searchRangeView.setOnClickListener(searchRangeClickListener);
        startTimeView.setOnClickListener(startTimeClickListener);
        elasticityButton.setOnClickListener(ruleTypeClickListener);
        ruleTypeView.setOnClickListener(ruleTypeClickListener);
        offDutyView1.setOnClickListener(offDutyClickListener1);
        offDutyView2.setOnClickListener(offDutyClickListener2);
        onDutyView1.setOnClickListener(onDutyClickListener1);
        onDutyView2.setOnClickListener(onDutyClickListener2);
        activity.getTitleBar().setTopRightClickListener(topRightClickListener);

        // The rule rows start hidden, and loading starts only after every view and listener is in
        // place so the result callback finds bound views.
        hideAllRuleLayouts();
        loadSetup();
    }
}
