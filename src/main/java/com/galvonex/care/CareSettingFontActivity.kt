package com.galvonex.care

import android.app.Activity
import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import android.os.Looper
import android.widget.ImageView
import app.fontscale.FontScaleManager
import app.fontscale.StringRes2
import com.melvenix.android.ui.SwipeBackActivity
import com.dornemex.eas.eclite.model.Me
import com.galvonex.care.databinding.CareActFontBinding
import com.galvonex.service.INavigationService
import com.galvonex.ui.dialog.CommonDialog
import com.galvonex.utils.GlideRequestBuilder
import common.DensityUtils
import log.Logger

/**
 * getResources is overridden to pin scaledDensity to density, so sp sizes here ignore the system
 * font scale and the preview shows only the scale of the chosen grade.
 */
class CareSettingFontActivity : SwipeBackActivity() {

    override fun getResources(): Resources {
        val res = super.getResources()
        // The value is written only when it differs, and the same Resources object is then
        // returned.
        res.displayMetrics.scaledDensity.takeIf { it != res.displayMetrics.density }
            ?.also { res.displayMetrics.scaledDensity = res.displayMetrics.density }
        return res
    }

    private val binding by lazy { CareActFontBinding.inflate(layoutInflater) }
    private val avatarViewList by lazy { listOf(binding.ivAvatarFirst, binding.ivAvatarSecond, binding.ivAvatarThird) }
    /**
     * Starts at grade 1, the default. onDoneClick compares it with the stored grade to decide
     * whether a restart is needed.
     */
    private var fontGrade: Int = 1
    private val baseTextSize = 16f
    private val baseIconSize = 30f

    override fun initTopBar() {
        super.initTopBar()
        titleBar.setTopTitle(StringRes2.care_font_setting)
        titleBar.setRightBtnText(StringRes2.care_font_done)
        titleBar.setTopRightClickListener { onDoneClick() }
    }

    override fun isSwipeBackEnabled(): Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        initActionBar(this)
        setupAvatars()
        // Only a stored grade other than 1 is pushed into the slider and the preview. Grade 1
        // keeps the sizes from the layout.
        FontScaleManager.getFontGrade().takeIf { it != 1 }?.also { grade ->
            binding.fontSlider.setSliderGrade(grade + 1)
            setFontGrade(grade)
        }
        binding.fontSlider.setOnFontChangeListener { scale ->
            Logger.info(TAG, "onCreate : $scale,grade=${binding.fontSlider.getCurrentSlideGrade()}")
            setFontGrade(binding.fontSlider.getCurrentSlideGrade())
        }

        if (FontScaleManager.isCareMode()) {
            // The dialog waits until the main queue is idle. This lets the first layout pass
            // finish before it appears.
            Looper.myQueue().addIdleHandler {
                CommonDialog.Builder(this)
                    .setCancelable(false)
                    .setMessage(StringRes2.care_font_merge)
                    .setLeftButton(StringRes2.care_font_known) { onMergeKnownClick() }
                    .setRightButton(StringRes2.care_font_close) { returnToMain() }
                    .show()
                // Returning false removes the idle handler, so the dialog shows only once.
                return@addIdleHandler false
            }
        }
    }

    private fun setViewSize(view: ImageView, diff: Int) {
        view.layoutParams = view.layoutParams.apply {
            width = diff
            height = diff
        }
    }

    private fun setupAvatars() {
        avatarViewList.forEach { loadAvatar(it) }
    }

    private fun loadAvatar(view: ImageView) {
        GlideRequestBuilder.with(this)
            .setThumbnailUrl(Me.get().open_photoUrl)
            .withCircleCrop()
            .into(view)
    }

    private fun onDoneClick() {
        // An unchanged grade closes the screen without a restart prompt.
        if (fontGrade == FontScaleManager.getFontGrade()) {
            finish()
            return
        }
        CommonDialog.Builder(this)
            .setMessage(StringRes2.care_font_restart)
            .withDefaultButtons()
            .setRightClickListener { restartAfterFontChange() }
            .show()
    }

    private fun onMergeKnownClick() {
        finish()
    }


    private fun returnToMain() {
        CareMainActivity.start(this)
        finish()
    }

    private fun restartAfterFontChange() {
        // The grade is saved before the restart so the rebuilt home screen reads the new value.
        FontScaleManager.setFontGrade(fontGrade)
        INavigationService.getInstance().restartHome()
    }

    private fun setFontGrade(grade: Int) {
        fontGrade = grade
        val scale = FontScaleManager.getScaleForGrade(grade)
        updateSize(scale)
    }

    private fun updateSize(scale: Float) {
        Logger.info(TAG, "updateSize : zoom=$scale")
        val diff = scale
        // Example: scale 1.2 gives 16 × 1.2 = 19.2sp, and the icons get 30 × 1.2 = 36dp converted
        // to px.
        binding.tvPreviewFirst.setTextSize(baseTextSize * diff)
        binding.tvPreviewSecond.setTextSize(baseTextSize * diff)
        binding.tvPreviewThird.setTextSize(baseTextSize * diff)
        val newIconSize = DensityUtils.dp2px(this, baseIconSize * diff)
        avatarViewList.forEach { setViewSize(it, newIconSize) }
    }

    companion object {
        private val TAG = CareSettingFontActivity::class.java.simpleName

        fun start(activity: Activity) {
            val intent = Intent(activity, CareSettingFontActivity::class.java)
            activity.startActivity(intent)
        }
    }

}
