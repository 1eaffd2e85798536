/*
 * Shows a full-screen pager of the attendance photos passed in through the launching intent and,
 * when the show type is 0, lets the user delete the photo being viewed. onCreate reads the extras,
 * binds the views, then builds the adapter over the list read from the extras, so readIntentExtras
 * has to run before setupViewPager. A deletion removes the photo from the adapter, posts an
 * AttendPhotoEvent with code 100 on the default EventBus, then moves to the previous page or, once
 * nothing is left, releases the adapter and closes the screen.
 */
package com.galvonex.attendance.ui.activity;

import app.res.AttendLayouts;
import app.res.IdRes2;
import app.res.StringRes2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.viewpager.widget.ViewPager;

import org.greenrobot.eventbus.EventBus;

import com.github.chrisbanes.photoview.BaseAnimCloseViewPager;
import com.github.chrisbanes.photoview.HackyViewPager;
import com.melvenix.android.ui.MelveNixFragmentActivity;
import com.galvonex.attendance.data.external.PhotoUrl;
import com.galvonex.attendance.event.AttendPhotoEvent;
import com.galvonex.attendance.ui.adapter.SAPhotoPreviewAdapter;
import com.galvonex.attendance.util.AttendImageUtils;

import attendance.PhotoClickListener;

import java.util.ArrayList;
import java.util.List;

import app.util.ResourceUtils;
import app.util.ToastUtils;

public class SAPhotoFilterActivity extends MelveNixFragmentActivity implements BaseAnimCloseViewPager.b_2,
        ViewPager.OnPageChangeListener, PhotoClickListener, View.OnClickListener {

    /**
     * These extra keys are written by start and read by readIntentExtras, so both sides must keep
     * using the same constants.
     */
    private final static String EXTRA_ATTEND_PHOTO = "extra_attend_photo_list";
    private final static String EXTRA_CURRENT_POSITION = "extra_current_position";
    private final static String EXTRA_SHOW_TYPE = "extra_show_type";

    private HackyViewPager viewPager;
    private SAPhotoPreviewAdapter photoAdapter;
    private View deleteView;

    private List<PhotoUrl> photoUrls;
    /**
     * A value of 0 shows the delete button and any other value hides it; it stays 0 when the extra
     * is absent.
     */
    private int showType = 0;
    private int currentPosition = 0;

    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            // This yields null when the extra is missing, and setupViewPager replaces null with an
            // empty list.
            photoUrls = intent.getParcelableArrayListExtra(EXTRA_ATTEND_PHOTO);
            showType = intent.getIntExtra(EXTRA_SHOW_TYPE, 0);
            currentPosition = intent.getIntExtra(EXTRA_CURRENT_POSITION, 0);
        }
    }

    private void setupViewPager() {
        // Guards against a null list when the activity was launched without the photo extra or
        // without an intent.
        if (photoUrls == null) {
            photoUrls = new ArrayList<>();
        }

        photoAdapter = new SAPhotoPreviewAdapter(photoUrls);
        // The adapter is given the same start position as the pager so that getCurrentPhoto refers
        // to the page first shown.
        photoAdapter.setCurrentPosition(currentPosition);
        photoAdapter.setPhotoClickListener(this);
        viewPager.setAdapter(photoAdapter);
        viewPager.setCurrentItem(currentPosition);
        viewPager.addOnPageChangeListener(this);
    }

    private void initViews() {
        deleteView = findViewById(IdRes2.rfl_delete);
        viewPager = findViewById(IdRes2.gallery);

        // Deletion is offered only for show type 0.
        deleteView.setVisibility(showType == 0 ? View.VISIBLE : View.GONE);
        viewPager.setiAnimClose(this);
        // The swipe-to-close gesture is turned off, so the pager is closed only through finish.
        viewPager.setEnableGestureClose(false);
        deleteView.setOnClickListener(this);
    }

    private void deleteCurrentPhoto() {
        PhotoUrl currentPhoto = photoAdapter.getCurrentPhoto();
        if (currentPhoto != null) {
            // The index is looked up before removal, because afterwards the photo is no longer in
            // the list.
            int index = AttendImageUtils.indexOfPhoto(photoAdapter.getPhotoList(), currentPhoto);

            photoAdapter.removePhoto(currentPhoto);
            photoAdapter.notifyDataSetChanged();

            // 通知照片已删除
            EventBus.getDefault().post(new AttendPhotoEvent(currentPhoto, 100));

            if (!ResourceUtils.isEmpty(photoAdapter.getPhotoList())) {
                // Moves back one page, clamped at 0: deleting index 3 selects 2, and deleting
                // index 0 stays on 0, which now shows the former second photo.
                int currentIndex = Math.max(0, index - 1);
                photoAdapter.setCurrentPosition(currentIndex);
                viewPager.setCurrentItem(currentIndex);

                ToastUtils.show(StringRes2.sa_pic_have_deleted);
            } else {
                // Removing the last photo releases the adapter and closes the screen instead of
                // showing an empty pager.
                photoAdapter.release();
                finish();
            }
        }
    }

    /**
     * Launches for a result, so the caller receives requestCode in onActivityResult; pass showType
     * 0 to enable deletion.
     */
    public static void start(Activity activity, int showType, ArrayList<PhotoUrl> photoUrls, int currentPosition,
                             int requestCode) {
        Intent intent = new Intent(activity, SAPhotoFilterActivity.class);
        intent.putParcelableArrayListExtra(EXTRA_ATTEND_PHOTO, photoUrls);
        intent.putExtra(EXTRA_CURRENT_POSITION, currentPosition);
        intent.putExtra(EXTRA_SHOW_TYPE, showType);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onPhotoClick(PhotoUrl photoUrl, int position) {

    }


    @Override
    public void onClick(View v) {
        if (v == deleteView) {
            deleteCurrentPhoto();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(AttendLayouts.act_sa_photo_filter);

        // Sets the fullscreen window flag, which hides the status bar while photos are viewed.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Order matters: the extras set showType and the position before initViews and
        // setupViewPager read them.
        readIntentExtras();
        initViews();
        setupViewPager();
    }

    @Override
    public void b1(float deltaY) {

    }

    @Override
    public void onPictureRelease(View seekView) {

    }

    @Override
    public void l1() {

    }

    @Override
    public void finish() {
        super.finish();
    }

    public boolean isImmersiveStatusBar() {
        return true;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Any photo action closes the screen, whatever the action code or view.
     */
    @Override
    public void onPhotoAction(PhotoUrl photoUrl, int actionCode, View view) {
        finish();
    }
}
