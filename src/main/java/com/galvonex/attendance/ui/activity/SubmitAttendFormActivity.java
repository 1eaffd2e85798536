/*
 * Shows a form for submitting one attendance clock record and returns the outcome to the caller. A
 * caller launches it through start, which packs location, address, clock type, rule settings and
 * group data into Intent extras. onCreate reads them back and closes the page when the group id is
 * empty or the group version is -1; otherwise it builds the view model and then the views. The
 * AttendScene from the view model decides most view setup and performs the submission, while this
 * activity keeps the current address, photos and remark and routes sub-activity results by request
 * code. A successful save result sets RESULT_OK with the clock data and closes the page; a failed
 * one shows an error toast and keeps the page open.
 */
package com.galvonex.attendance.ui.activity;

import com.HBIS.yzj.R;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.flyco.roundview.RoundTextView;
import com.melvenix.android.ui.SwipeBackActivity;
import com.galvonex.attendance.controll.DAttendBtnState;
import com.galvonex.attendance.data.SAClockSetting;
import com.galvonex.attendance.data.external.PhotoUrl;
import com.galvonex.attendance.data.wrap.SAttendResult;
import com.galvonex.attendance.event.AttendPhotoEvent;
import com.galvonex.attendance.scene.AttendScene;
import com.galvonex.attendance.ui.adapter.SAPhotoAdapter;
import com.galvonex.attendance.util.AttendUtil;
import com.galvonex.attendance.util.AttendanceHelper;
import location2.LocationHelper;
import com.galvonex.attendance.util.SmartAttendUtils;
import com.galvonex.attendance.viewmodel.SAttendFormViewModel;
import com.galvonex.attendance.widget.SAClockTypeOptBtn;
import com.galvonex.attendance.widget.SAttendStateBtn;
import com.galvonex.face.data.wrapper.FaceCompareWrapper;
import com.galvonex.location.data.YZJLocation;
import com.galvonex.utils.ViewClickUtils;

import attendance.ClockPosition;
import attendance.PhotoClickListener;

import app.location.LocationUtils;

import common.DensityUtils;
import app.util.ResourceUtils;
import app.util.StringUtils3;
import app.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;

import log.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * <h1>SubmitAttendFormActivity Module<h1/>
 * <p>表单打卡页面。
 * <p>页面主要有基本信息以及附加信息两部分组成。
 * - 基本信息中可以更新地址、位置等。
 * - 附加信息中主要是需要在点击提交打卡后用到的参数，包括备注、附件等。
 * <h5>场景拓展</h5>
 * - <blockquote>界面中与场景相关的逻辑由{@link AttendScene}处理。
 * - {@link AttendScene#updateTipViews } 更新界面中的附加视图。
 * - {@link AttendScene#setupOptionView} 决策打卡类型相关的视图显示。
 * </blockquote>
 *  <h5>依赖关系</h5>
 *  <blockquote>
 *  <ul>
 *     <li>UI 依赖于{@link com.galvonex.attendance.viewmodel.SAttendFormViewModel}。</li>
 *     <li>页面界面的业务依赖于场景{@link com.galvonex.attendance.scene.AttendScene}</li>
 *     </ul>
 *   <p>不同的打卡类型{@link  SubmitAttendFormActivity#clockType}，在界面固定的结构上追加或者去除某些视图的显示。</p>
 *  </blockquote>
 */
public class SubmitAttendFormActivity extends SwipeBackActivity implements View.OnClickListener, PhotoClickListener,
        ClockPosition, SAClockTypeOptBtn.OnClockTypeChangeListener {

    /**
     * 返回按键。
     */
    protected ImageView backButton;

    /**
     * 切换位置的入口。
     */
    protected View switchLocationLayout;

    /**
     * 打卡类型切换按钮。
     */
    protected SAClockTypeOptBtn clockTypeButton;

    /**
     * 重新定位、刷新坐标位置。
     */
    protected ImageView relocationButton;

    /**
     * 表单标题。
     */
    private TextView titleText;

    /**
     * 位置名称icon。
     */
    protected ImageView featureIcon;

    /**
     * 位置名称，打卡点名称。
     */
    private TextView featureText;

    /**
     * 详细地址。
     */
    private TextView addressText;

    /**
     * 地址容器。
     */
    protected View addressLayout;

    /**
     * 签到拍照的提示。
     */
    protected TextView photoTipBack;
    /**
     * 用户输入的打卡原因、Memo。
     */
    private EditText remarkEdit;

    /**
     * 业务ViewMode，管理当前和整体流程的数据。
     */
    private SAttendFormViewModel viewModel;

    /**
     * 附件Adapter。
     */
    private SAPhotoAdapter photoAdapter;

    /**
     * 打卡按钮
     */
    protected SAttendStateBtn stateButton;

    /**
     * 打卡类型。
     */
    private int clockType = 400;


    /**
     * 重定位类型，即当前地址是怎么来了。
     */
    private int relocationType = 0;

    /**
     * 位置名称。
     */
    private String featureName;

    /**
     * 详细地址。
     */
    private String address;

    /**
     * 简要地址。
     */
    private String simpleAddress;

    /**
     * 上一次坐标位置的抓取时间。
     */
    protected long lastLocationTime;

    /**
     * 当前坐标系统的位置.
     */
    protected YZJLocation location;

    /**
     * 考勤配置。
     */
    private SAClockSetting clockSetting;
    /**
     * 本地已经存在的照片路径。
     */
    protected String photoLocalPath;

    /**
     * 依赖的打卡组ID.
     */
    private String groupId;
    /**
     * 依赖的打卡组版本信息。
     */
    private int groupVersion;

    /**
     * 当前地址 是否来源于WiFi.
     */
    private boolean addressIsTypeWifi;

    /**
     * 是否允许拍照
     */
    private boolean canSignPhoto;
    /**
     * 外部传入的值，是否是外勤拍照
     */
    private boolean isOutToPhoto;

    /**
     * 非安全场景打卡原因。
     */
    private String noSafeClockReason;

    /**
     * 首页的打卡状态。
     */
    private DAttendBtnState homeAttendState;

    /**
     * 定位服务关闭。
     */
    private boolean locationOff;

    /**
     * 要更新的打卡记录ID。
     */
    private String updateRecordId;

    /**
     * 页面跳转入口，启动{@link SubmitAttendFormActivity} 的主要入口。
     *
     * @param clockType         打卡类型。
     * @param relocationType    重定位类型，定位方式。
     * @param clockSettingTemp  考勤规则配置。
     * @param lastLocationTime  最近一次坐标刷新的时间。
     * @param photoLocalPath    已经存在的图片。
     * @param noSafeClockReason 非安全打卡的原因。
     * @param addressIsTypeWifi 当前地址，类型是否为 WiFi打卡。
     * @param requestCode       请求码。
     */
    public static void start(Activity activity,DAttendBtnState state, int clockType,
                             int relocationType,
                             String featureName, String address, String simpleAddress,
                             YZJLocation location, long lastLocationTime,
                             String photoLocalPath, SAClockSetting clockSettingTemp,
                             String groupId, int groupVersion,
                             String noSafeClockReason, boolean addressIsTypeWifi,
                             boolean canSignPhoto, boolean isOutToPhoto, int requestCode,
                             String updateRecordId) {
        // Each argument travels as an extra under the same key that readIntentExtras reads, so
        // renaming a key on only one side leaves the other side with its default. The outcome
        // comes back to the caller's onActivityResult under requestCode, filled in by
        // handleSaveResult.
        Intent intent = new Intent(activity, SubmitAttendFormActivity.class);
        intent.putExtra("EXTRA_LOCATION",location);
        intent.putExtra("EXTRA_LOCATION_ADDRESS",address);
        intent.putExtra("EXTRA_LOCATION_ADDRESS_SIMPLY",simpleAddress);
        intent.putExtra("EXTRA_LOCATION_FEATURE",featureName);
        intent.putExtra("EXTRA_LAST_LOCATION_TIME",lastLocationTime);
        intent.putExtra("EXTRA_RELOCATION_TYPE",relocationType);
        intent.putExtra("EXTRA_CLOCK_TYPE",clockType);
        intent.putExtra("EXTRA_CLOCK_SETTING",clockSettingTemp);
        intent.putExtra("EXTRA_PHOTO_LOCAL_PATH",photoLocalPath);
        intent.putExtra("EXTRA_GROUP_ID",groupId);
        intent.putExtra("EXTRA_GROUP_VERSION",groupVersion);
        intent.putExtra("EXTRA_ADDRESS_IS_TYPE_WIFI",addressIsTypeWifi);
        intent.putExtra("EXTRA_CAN_SIGN_PHOTO",canSignPhoto);
        intent.putExtra("EXTRA_IS_OUT_TO_PHOTO",isOutToPhoto);
        intent.putExtra("EXTRA_NO_SAFE_CLOCK_REASON",noSafeClockReason);
        intent.putExtra("EXTRA_UPDATE_RECORD_ID",updateRecordId);
        intent.putExtra("EXTRA_HOME_ATTEND_STATE",state);
        activity.startActivityForResult(intent,requestCode);
    }
    /**
     * 从{@link Intent}中获取参数。
     */
    private void readIntentExtras() {
        Intent extras = this.getIntent();
        // Defaults when an extra is absent: lastLocationTime is the current time, clockType 400,
        // relocationType 0, canSignPhoto true, the wifi and out-photo flags false, and
        // groupVersion -1.
        if (extras != null) {
            //上一次定位的时间。从外部传入
            lastLocationTime = extras.getLongExtra("EXTRA_LAST_LOCATION_TIME", System.currentTimeMillis());
            address = extras.getStringExtra("EXTRA_LOCATION_ADDRESS");
            featureName = extras.getStringExtra("EXTRA_LOCATION_FEATURE");
            simpleAddress = extras.getStringExtra("EXTRA_LOCATION_ADDRESS_SIMPLY");
            clockType = extras.getIntExtra("EXTRA_CLOCK_TYPE",
                    400);
            //上一次查询的坐标。
            location = ResourceUtils.castSerializable(extras.getSerializableExtra("EXTRA_LOCATION"));
            //切换位置的类型。
            relocationType = extras.getIntExtra("EXTRA_RELOCATION_TYPE",
                    0);
            //打卡规则设置
            clockSetting = ResourceUtils.castSerializable(extras.getSerializableExtra("EXTRA_CLOCK_SETTING"));
            //首页的状态。
            homeAttendState = ResourceUtils.castSerializable(extras.getSerializableExtra("EXTRA_HOME_ATTEND_STATE"));
            // 已经存在的照片。
            photoLocalPath = extras.getStringExtra("EXTRA_PHOTO_LOCAL_PATH");
            //当前地址，类型是否为wifi.
            addressIsTypeWifi = extras.getBooleanExtra("EXTRA_ADDRESS_IS_TYPE_WIFI", false);
            canSignPhoto = extras.getBooleanExtra("EXTRA_CAN_SIGN_PHOTO", true);
            isOutToPhoto = extras.getBooleanExtra("EXTRA_IS_OUT_TO_PHOTO", false);
            groupId = extras.getStringExtra("EXTRA_GROUP_ID");
            // The -1 default is the value that makes initViewModel finish the page, so a real
            // group version must be some other number.
            groupVersion = extras.getIntExtra("EXTRA_GROUP_VERSION", -1);
            noSafeClockReason = extras.getStringExtra("EXTRA_NO_SAFE_CLOCK_REASON");
            updateRecordId = extras.getStringExtra("EXTRA_UPDATE_RECORD_ID");
        }
    }

    /**
     * 初始化标题以及备注输入框。
     */
    private void initRemarkInput() {
        // locationOff is read once at start-up; switching location services on or off later does
        // not change the value passed to onClockSubmit.
        locationOff = !AttendUtil.isLocationEnabled();
        titleText.setText(viewModel.getSceneProvider().getTitle(clockType));
        // The forced hint appears for clock type 401, or for type 400 when the outer setting
        // requires a remark; for example, type 402 always gets the plain hint.
        remarkEdit.setHint(isRemarkForced() ? R.string.sa_tip_add_remark_hint_force : R.string.sa_tip_add_remark_hint);
        // Typed remarks stop at 50 characters.
        remarkEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
    }

    /**
     * Binds the views, lets the scene choose which tips, location controls and clock-type options
     * are shown, seeds the photo grid and wires the click handlers. It uses viewModel, so it runs
     * only after initViewModel has built one.
     */
    private void initViews() {
        View rootLayout = findViewById(R.id.rootLayout);
        backButton = findViewById(R.id.iv_back);
        relocationButton = findViewById(R.id.iv_relocation);
        titleText = findViewById(R.id.tv_title);
        featureIcon = findViewById(R.id.iv_feature);
        featureText = findViewById(R.id.tv_feature);
        addressText = findViewById(R.id.tv_address);
        addressLayout = findViewById(R.id.ll_address);
        photoTipBack = findViewById(R.id.signPhotoTipView);
        clockTypeButton = findViewById(R.id.saClockTypeOptBtn);
        RoundTextView fixedClockTypeText = findViewById(R.id.fixedClockTypeTV);
        switchLocationLayout = findViewById(R.id.switchLocRfl);
        remarkEdit = findViewById(R.id.et_add_remark);
        stateButton = findViewById(R.id.btnAttendStateBtn);
        // updateTipViews receives addressLayout before refreshLocation below reads that view's
        // visibility, so this scene setup has to stay ahead of that call.
        final AttendScene scene = viewModel.getSceneProvider();
        scene.updateTipViews(addressIsTypeWifi,
                clockType,
                clockSetting,
                relocationType,
                relocationButton,
                featureIcon,
                addressLayout,
                switchLocationLayout,
                photoTipBack);
        scene.setupOptionView(clockType, fixedClockTypeText, clockTypeButton);
        // A negative top margin of one status bar height pulls the root up behind the status bar;
        // the matching top padding set next pushes the content back down by the same amount.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) rootLayout.getLayoutParams();
        params.setMargins(0, -DensityUtils.getStatusBarHeight(this), 0, 0);
        rootLayout.setLayoutParams(params);
        // the rows start below the status bar that the root lies under
        rootLayout.setPadding(0, DensityUtils.getStatusBarHeight(this), 0, 0);

        RecyclerView taskList = findViewById(R.id.attachmentRV);
        List<PhotoUrl> dataList = new ArrayList<>();
        // A photo taken before the form opened arrives as photoLocalPath and becomes the first
        // attachment; a null or empty path leaves the grid without photos.
        if (!TextUtils.isEmpty(photoLocalPath)) {
            PhotoUrl tp = new PhotoUrl();
            tp.setLocalPath(photoLocalPath);
            dataList.add(tp);
        }
        photoAdapter = new SAPhotoAdapter(clockType, clockSetting, dataList);
        photoAdapter.setPhotoClickListener(this);

        // The passed names are shown first. refreshLocation replaces them only when both are
        // empty, by reverse-geocoding the current location.
        featureText.setText(featureName);
        addressText.setText(address);
        refreshLocation();

        // Types 401 and 402 get the inner-form button state, and every other type, including the
        // default 400, gets the outside state. The face flag is worked out from the clock type and
        // the settings.
        DAttendBtnState btnState = DAttendBtnState.TYPE_SUBMIT_FORM_OUTSIDE;
        if (clockType == 401 || clockType == 402) {
            btnState = DAttendBtnState.TYPE_SUBMIT_FORM_INNER;
        }

        stateButton.setAttendState(btnState, false, AttendanceHelper.needFaceRecognition(clockType, clockSetting));
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        taskList.setLayoutManager(gridLayoutManager);
        taskList.setAdapter(photoAdapter);

        backButton.setOnClickListener(this);
        switchLocationLayout.setOnClickListener(this);
        // Presses within 500 ms are collapsed so that one tap does not submit twice. This path
        // sends no face data; face-checked submissions go through request code 102 and
        // submitWithFace.
        ViewClickUtils.setDebouncedClickListener(stateButton, this::submitWithoutFace, 500L);
       // The listener is attached before setDefaultOut, so any change notice that setDefaultOut
       // raises already reaches onClockTypeChanged.
       clockTypeButton.setOnClockTypeOptionChangeLister(this);
       clockTypeButton.setDefaultOut();
    }

    /**
     * 初始化ViewModel.
     */
    private void initViewModel() {
        // An empty groupId or the -1 default version makes the page finish while viewModel stays
        // null; onCreate and onDestroy both check for that null.
        if (TextUtils.isEmpty(groupId) || groupVersion == -1) {
            finish();
        } else {
            viewModel = SAttendFormViewModel.of(this);
            // The home page's button state reaches the scene before initViews asks the scene to
            // set up views.
            viewModel.getSceneProvider().setBtnState(homeAttendState);
            // Using this activity as the lifecycle owner ties the observation to it; each emitted
            // save result goes to handleSaveResult.
            viewModel.getProvider().getSignResult().observe(this, this::handleSaveResult);
        }
    }

    /**
     * 位置解析返回之后更新。
     */
    private void handleResolvedLocation(boolean isSuccess, Object data, String cause) {
        // isSuccess and cause are not read. A result is applied only when data is a YZJLocation,
        // so a null or other payload leaves the shown address unchanged.
        if (data instanceof YZJLocation) {
            applyLocation((YZJLocation) data);
        }
    }

    /**
     * ViewModel中对数据的请求结果返回。
     */
    private void handleSaveResult(SAttendResult result) {
        if (result.isSuccess()) {
            // 如果是外勤拍照
            if (isOutToPhoto && clockType == 401) {
                // Only the out-photo case with clock type 401 posts the result through the scene;
                // other successful saves skip this step.
                viewModel.getSceneProvider().postAttendResult(result);
            }
            // The caller reads the approval status, attend state, clock id and free-time-in flag
            // from these extras.
            Intent intent = new Intent();
            intent.putExtra("approval_status", result.getApprovalStatus());
            intent.putExtra("attend_state",result.getAttendState());
            intent.putExtra("extra_save_clock_id", result.getClockId());
            intent.putExtra("extra_save_clock_free_time_in", result.isFreeTimeIn());
            // The result data is stored as a pending sign through SmartAttendUtils before the page
            // closes.
            SmartAttendUtils.setPendingSign(result.getData());
            setResult(RESULT_OK, intent);
            finish();
        } else {
            // The error message is inserted into the localized error format and passed, together
            // with stateButton, to the scene's toast. The page stays open so the user can submit
            // again.
            String text = String.format(ResourceUtils.getString(R.string.sa_attend_error), result.getErrMsg());
            viewModel.getSceneProvider().showErrorToast(text, stateButton);
        }
    }

    /**
     * Acts only when the page was opened with clock type 401: option 0 shows the inner-form button
     * and any other value shows the outside one. The clockType field itself is not changed, and
     * the face flag passed here is always false.
     */
    @Override
    public void onClockTypeChanged(int newClockType) {
        if (clockType == 401) {
            DAttendBtnState state = null;
            if (newClockType == 0) {
                state = DAttendBtnState.TYPE_SUBMIT_FORM_INNER;
            } else {
                state = DAttendBtnState.TYPE_SUBMIT_FORM_OUTSIDE;
            }
            stateButton.setAttendState(state, false, false);
        }
    }

    /**
     * A successful result with a non-null location is applied and a success toast is shown. Any
     * other result shows the failure toast and keeps the previous address.
     */
    @Override
    public void onLocationResult(boolean isSuccess, YZJLocation data, String cause) {
        if (isSuccess && data != null) {
            applyLocation(data);
            ToastUtils.show(R.string.sa_relocation_success);
        } else {
            ToastUtils.show(R.string.sa_relocation_failed);
        }
    }

    /**
     * 更新附件列表中的图片。
     *
     * @param url 图片地址。
     * @param i   图片的下标。
     */
    @Override
    public void onPhotoClick(PhotoUrl url, int i) {
        // A null url, or an adapter that has not been built yet, makes the click do nothing;
        // otherwise the url goes to the adapter's updatePhoto.
        if (url != null) {
            if (photoAdapter != null) {
                photoAdapter.updatePhoto(url);
            }
        }
    }

    /**
     * 刷新照片列表显示。
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void notifyPhotoListChange(AttendPhotoEvent event) {
        // Delivered on the main thread because the activity registers with EventBus in onCreate.
        // Only events of type 100 reach the adapter; other types are ignored.
        if (event != null) {
            if (event.getType() == 100) {
                if (photoAdapter != null) {
                    photoAdapter.updatePhoto(event.photoUrl);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes match the launches: 2002 is the camera started from onPhotoAction, 2001
        // returns a relocated position, 2004 is the photo preview from onPhotoAction, 102 is face
        // recognition and 101 is face enrollment.
        if (requestCode == 2002) {
            if (resultCode == RESULT_OK) {
                File photoFile = viewModel.getSceneProvider().getPhotoFile();
                if (photoFile != null && photoFile.exists()) {
                    // The watermark is built from the current featureName, address and clockType.
                    // The returned path is what goes into the grid, and an empty path adds
                    // nothing.
                    String localPath = viewModel.getSceneProvider().addWatermarkToPhoto(photoFile,
                            featureName, address, clockType);
                    if (ResourceUtils.isNotEmpty(localPath)) {
                        PhotoUrl tp = new PhotoUrl();
                        tp.setLocalPath(localPath);
                        if (photoAdapter != null) {
                            photoAdapter.addPhoto(tp);
                        }
                    }
                }
            }
        } else if (requestCode == 2001) {
            if (data != null && resultCode == RESULT_OK) {
                //获取重定位的参数信息。
                YZJLocation parcelableLocation = ResourceUtils.castSerializable(data.getSerializableExtra("location"));
                // A returned location is applied only if LocationUtils accepts it, and
                // applyLocation still requires a non-empty name and address.
                if (LocationUtils.isValidLocation(parcelableLocation)) {
                    applyLocation(parcelableLocation);
                }
            }
        } else if (requestCode == 2004) {
            // Closing the preview triggers no action here; the return is only logged.
            Logger.d("SmartAttend", "onActivityResult::: request local photo preview del.");
        } else if (requestCode == 102) {
            // 人脸认证返回
            viewModel.getSceneProvider().handleFaceRecognizeResult(resultCode, data, wrapper -> {
                // The scene hands the face comparison to this callback, which submits with it
                // instead of the null face data used by the state button.
                submitWithFace(wrapper);
            });
        } else if (requestCode == 101) {
            // 人脸录入返回
            viewModel.getSceneProvider().handleFaceEnrollResult(resultCode, data);
        }
    }


    @Override
    public void onClick(View v) {
        if (v == backButton) {
            finish();
        } else if (v == switchLocationLayout) {
            // The scene receives the relocation type together with the rule, group and record
            // data. The activity is passed both as the second and as the ninth argument, and the
            // third argument is null.
            viewModel.getSceneProvider()
                    .dispatchAction(
                            relocationType,
                            this,
                            null,
                            canSignPhoto,
                            clockSetting,
                            groupId,
                            groupVersion,
                            noSafeClockReason,
                            this,
                            updateRecordId);

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_submit_attend_form);
        setStatusBarBg(R.color.fc6);
        // Registration happens before the early return below, which matches the unconditional
        // unregister in onDestroy.
        EventBus.getDefault().register(this);
        // Order matters here: the extras must be read before initViewModel checks groupId and
        // groupVersion, and initViews must run before initRemarkInput, which uses the title and
        // remark views that initViews binds.
        readIntentExtras();
        initViewModel();
        // 参数无效时页面已关闭，不再初始化界面
        if (viewModel == null) {
            return;
        }
        initViews();
        initRemarkInput();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // viewModel is null when initViewModel finished the page early, hence the guard. Any
        // pending submission is cancelled before the view model releases its resources.
        if (viewModel != null) {
            viewModel.getSceneProvider().cancelSubmit();
            viewModel.releaseAll();
        }
    }

    /**
     * 附件被点击。
     */
    @Override
    public void onPhotoAction(PhotoUrl attachment, int type, View view) {
        //点击了添加按钮
        if (attachment == null && type == 0) {
            // A null attachment with type 0 is the add tile: the scene asks for camera permission,
            // and the capture returns under 2002.
            viewModel.getSceneProvider().requestCameraPermission(SubmitAttendFormActivity.this, 2002);
        } else if (photoAdapter != null && attachment != null) {
            // An existing attachment opens the preview with the full photo list, which returns
            // under 2004.
            viewModel.getSceneProvider().openPhotoFilter(SubmitAttendFormActivity.this, attachment, photoAdapter.getPhotos(), 2004);
        } else {
            Logger.d("SmartAttend", "click error page status.");
        }
    }

    /**
     * 备注输入框是否是强制的。
     */
    private boolean isRemarkForced() {
        // Type 401 always forces a remark; for other types the result follows isRemarkNeeded.
        return clockType == 401 || isRemarkNeeded();
    }

    /**
     * 是否需要提交备注。
     */
    private boolean isRemarkNeeded() {
        // True only for clock type 400 with an outer setting whose isNeedRemark is true. A null
        // setting or a null outer setting yields false instead of throwing.
        return clockSetting != null && clockSetting.getOuterSet() != null && clockType == 400 &&
                clockSetting.getOuterSet().isNeedRemark();
    }

    /**
     * 重新设置地址。
     */
    private void applyLocation(YZJLocation location) {
        // Both a feature name and an address must be non-empty; otherwise every field and label
        // stays unchanged. simpleAddress is derived from the location by AttendanceHelper, and the
        // stored location is the one the next submission sends.
        if (!TextUtils.isEmpty(location.getFeatureName()) && !TextUtils.isEmpty(location.getAddress())) {
            address = location.getAddress();
            featureName = location.getFeatureName();
            simpleAddress = AttendanceHelper.getLocationAddress(location);
            this.location = location;
            featureText.setText(featureName);
            addressText.setText(address);
        }
    }

    /**
     * 地址为空时解析当前坐标的地址。
     */
    private void refreshLocation() {
        //判断是否应该更新地址
        if (addressLayout.getVisibility() == View.VISIBLE && StringUtils3.isEmpty(featureName) && StringUtils3.isEmpty(address)) {
            // Reverse geocoding runs only when the address row is visible and both names are
            // empty; the result comes back through handleResolvedLocation.
            LocationHelper.reverseGeocode(SubmitAttendFormActivity.this, location, SubmitAttendFormActivity.this::handleResolvedLocation);
        }
    }

    /**
     * Always returns true; initViews offsets the root layout by the status bar height to match.
     */
    public boolean isTranslucentStatusBar() {
        return true;
    }

    /**
     * 无人脸识别时提交
     */
    private void submitWithoutFace() {
        // State-button path: every form value goes to the scene with null face data. The remark
        // view itself is passed, not its text, and photoAdapter is set in initViews before this
        // button is wired.
        viewModel.getSceneProvider()
                .onClockSubmit(
                        /* Context */ this,
                        /*    打卡类型 clockType */ clockType,
                        /*  location Service Off.  */ locationOff,
                        /* 是否是外勤拍照 */
                        isOutToPhoto,
                        /*   ViewModel  */ viewModel,
                        /*   打卡按钮 */  stateButton,
                        /*   用户输入的备注 */  remarkEdit,
                        /* 图片  */    photoAdapter.getPhotos(),
                        /* 地址 */   location,
                        /* 地址拉取时间 */     lastLocationTime,
                        /* 地址Wi 地址是否是WiFi */  addressIsTypeWifi,
                        /* 考勤规则 */
                        clockSetting,
                        /* GroupId */     groupId,
                        /*GroupVersion*/   groupVersion,
                        /* 位置名称 */  featureName,
                        /* 地址 */   address,
                        /* 简要地址 */  simpleAddress,
                        /* face Data */ null,
                        /* no safe reason */  noSafeClockReason,
                        updateRecordId);
    }

    /**
     * 有人脸的时候提交
     */
    private void submitWithFace(FaceCompareWrapper wrapper) {
        // Same submission as submitWithoutFace, but it carries the face comparison from request
        // code 102. Keep both argument lists in step when the scene's onClockSubmit changes.
        viewModel.getSceneProvider()
                .onClockSubmit(
                        /* Context */ this, clockType, locationOff,
                        /*是否是外勤拍照 */
                        isOutToPhoto,
                        /*   ViewModel  */ viewModel,
                        /*   打卡按钮 */  stateButton, remarkEdit, photoAdapter.getPhotos(),
                        /* 地址 */   location,
                        /* 地址拉取时间 */     lastLocationTime,
                        /* 地址Wi 地址是否是WiFi */  addressIsTypeWifi,
                        /* 考勤规则 */
                        clockSetting, groupId, groupVersion, featureName, address, simpleAddress, wrapper
                        , noSafeClockReason,
                        updateRecordId);
    }
}
