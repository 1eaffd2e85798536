/*
 * Lets the user flip a web container between a list of shared app messages from one group, by
 * pulling past the page edges or by tapping buttons. The constructor reads quick-switch query
 * parameters from the container's gardavex URL to decide whether the feature is on and to seed the
 * list with the page already open. Nothing else happens until onStartLoadUrl runs the first
 * refreshState. After that, each flip goes through flipPage, setCurrentEntity and refreshState:
 * the web view is pointed at the new entity's URL, the buttons are updated, and more pages are
 * fetched when the current entry is within one of either end of the list. The list, the current
 * and previous entity, and the fetch flags are shared state that these steps and the network
 * callbacks all read and change.
 */
package com.galvonex.web.miniapp

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.VibrationEffect
import android.os.Vibrator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import uriutils.removeQueryParam
import app.prefs.PrefsRegistry
import com.HBIS.yzj.R
import com.galvonex.im.chat.entity.AppShareMsgEntity
import com.galvonex.networksdk.exception.NetworkException
import com.galvonex.networksdk.network.NetManager
import com.galvonex.networksdk.network.Response
import com.galvonex.request.GetListAppMsgRequest
import com.galvonex.utils.dpToPx
import com.galvonex.web.miniapp.data.MiniAppConfig
import com.galvonex.web.ui.WebReloadable
import common.ViewCapture
import id.MiniAppConstants
import log.Logger
import kotlin.math.max
import kotlin.math.min

/**
 * 快速切换应用功能管理器
 * 负责处理应用数据请求、动画、手势识别等业务逻辑
 */
class QuickSwitchManager(
    private val activity: FragmentActivity,
    private val containerIns: WebContainer,
    private val wvPullableContainer: WebViewPullableContainerView,
    private val vgWebActivityRoot: ViewGroup
) {

    // 快速预览功能是否启用
    private val fastPreviewEnabled: Boolean

    // 实体列表
    private val entities: MutableList<AppShareMsgEntity>

    // 前一个实体
    private var previousEntity: AppShareMsgEntity? = null

    // 初始实体
    private val initialEntity: AppShareMsgEntity?

    // 起始远端还有更早的数据
    private var hasOlder = true

    // 正在获取更早的数据
    private var fetchingOlder = false

    // 更早数据下一页的锚点消息
    private var olderAnchorMsgId: String? = null

    // 起始远端还有更新的数据
    private var hasNewer = true

    // 正在获取更新的数据
    private var fetchingNewer = false

    // 当前实体
    private var currentEntity: AppShareMsgEntity

    // 下一页按钮
    private val nextButton: View?

    // 上一页按钮
    private val prevButton: View?

    // 大下一页按钮
    private val bigNextButton: View?

    // 大上一页按钮
    private val bigPrevButton: View?

    // 切换按钮
    private val switchButtons: View?

    // 大切换按钮
    private val bigSwitchButtons: View?

    // 翻页动画覆盖图片
    private val flipCoverImage: ImageView

    // 拉动区域头部文本
    private val pullHeaderText: TextView

    // 拉动区域尾部文本
    private val pullFooterText: TextView

    // 拉动区域头部箭头
    private val pullHeaderArrow: View

    // 拉动区域头部拇指
    private val pullHeaderThumb: View

    // 拉动区域尾部箭头
    private val pullFooterArrow: View

    // 拉动区域尾部拇指
    private val pullFooterThumb: View

    // 新功能引导页面
    private var featureGuide: View? = null

    // 已开始
    private var started = false

    /**
     * WebView容器接口
     */
    interface WebContainer : WebReloadable {
        /**
         * refreshState calls this with the new entity's webviewLoadUrl, after stopLoading and
         * updateGardavexUrl and before reload.
         */
        fun loadWebViewUrl(url: String)
        val currentWebUrl: String

        /**
         * Read once in the constructor, and its query parameters decide whether quick switching is
         * enabled at all.
         */
        val gardavexUrl: String?
        fun updateGardavexUrl(url: String)
        /**
         * flipPage calls this after capturing the page image and before switching entity.
         */
        fun pauseWebView()
        fun stopLoading()
        val userId: String
        val miniAppConfig: MiniAppConfig?
        fun supportsMiniAppRoutes(): Boolean
        /**
         * The prev buttons can only become visible when this equals 1.
         */
        val displayMode: Int
    }

    /**
     * A release only flips when the pull distance is strictly greater than dragThresholdPx.
     * Crossing the threshold while dragging also triggers a vibration and an arrow rotation.
     */
    companion object {
        // 拉动距离阈值
        private val dragThresholdPx = 80.dpToPx()
    }

    /**
     * Every path through this block assigns both vals, fastPreviewEnabled and initialEntity,
     * exactly once. For example, a URL with supportFastPreview=1 and both quick-switch ids present
     * enables the feature. Any missing or empty value disables it and leaves a single blank entity
     * in the list.
     */
    init {
        // 检查是否支持快速预览功能
        val gardavexUrl = containerIns.gardavexUrl
        Logger.d("QuickSwitchManager", "ctor, gardavexUrl = $gardavexUrl")
        if (gardavexUrl == null) {
            fastPreviewEnabled = false
            initialEntity = null
        } else {
            val parsedUri = Uri.parse(gardavexUrl)

            // The comparison is against the literal "1", so a missing parameter (null) or any
            // other value counts as unsupported.
            val supportFastPreview = "1" == parsedUri.getQueryParameter("supportFastPreview")
            val groupId =
                parsedUri.getQueryParameter("_android_web_app_quick_switch_groupId")
            val msgId = parsedUri.getQueryParameter("_android_web_app_quick_switch_msgId")

            if (!supportFastPreview || groupId.isNullOrEmpty() || msgId.isNullOrEmpty()) {
                fastPreviewEnabled = false
                initialEntity = null
            } else {
                fastPreviewEnabled = true
                // The starting entity loads the container's current URL, so switching back to it
                // later reloads the same page that was first shown.
                initialEntity = AppShareMsgEntity().apply {
                    this.groupId = groupId
                    this.msgId = msgId
                    this.gardavexUrl = gardavexUrl
                    this.webviewLoadUrl = containerIns.currentWebUrl
                }
            }
        }

        // The listeners are attached even when the feature is disabled. With a single entity the
        // list is both first and last, so a release never flips.
        wvPullableContainer.initViews()
        wvPullableContainer.onViewReleasedListener = { whichSide, spinnerMovedDistance ->
            onDragReleased(
                whichSide,
                spinnerMovedDistance
            )
        }
        // Both the current and the previous pull distance are passed so that handleDragging can
        // detect the moment the threshold is crossed, in either direction.
        wvPullableContainer.onDraggingListener = { whichSide, first, second ->
            handleDragging(
                whichSide,
                first,
                second
            )
        }

        // 初始化实体列表
        currentEntity = initialEntity ?: AppShareMsgEntity()
        // Pages fetched with a final argument of 1 are appended after this entry, and pages
        // fetched with 0 are inserted before it. Lookups go by identity, so positions shift
        // without losing track of the current entity.
        entities = mutableListOf(currentEntity)
        // The button views are nullable and wired only if the layout contains them. Every later
        // use goes through a safe call.
        nextButton = wvPullableContainer.findViewById<View>(R.id.tv_next)?.apply {
            setOnClickListener(::onNextClick)
        }
        prevButton = wvPullableContainer.findViewById<View>(R.id.tv_prev)?.apply {
            setOnClickListener(::onPrevClick)
        }
        switchButtons = wvPullableContainer.findViewById(R.id.vg_switch_btns)
        bigSwitchButtons = wvPullableContainer.findViewById(R.id.vg_big_switch_btns)
        bigNextButton = wvPullableContainer.findViewById<View>(R.id.vg_big_next)?.apply {
            setOnClickListener(::onBigNextClick)
        }
        bigPrevButton = wvPullableContainer.findViewById<View>(R.id.vg_big_prev)?.apply {
            setOnClickListener(::onBigPrevClick)
        }
        flipCoverImage = wvPullableContainer.findViewById(R.id.iv_flip_page_anim_cover)
        pullHeaderText = wvPullableContainer.findViewById(R.id.tv_pull_header)
        pullFooterText = wvPullableContainer.findViewById(R.id.tv_pull_footer)
        pullHeaderArrow = wvPullableContainer.findViewById(R.id.iv_pull_header_arrow)
        pullHeaderThumb = wvPullableContainer.findViewById(R.id.iv_pull_header_thumb)
        pullFooterArrow = wvPullableContainer.findViewById(R.id.iv_pull_footer_arrow)
        pullFooterThumb = wvPullableContainer.findViewById(R.id.iv_pull_footer_thumb)
    }

    /**
     * 删除功能引导
     */
    fun removeFeatureGuide(): Boolean {
        // Returns true only when the guide is still attached to the root. The field is not
        // cleared, so a second call finds index -1 and returns false.
        featureGuide?.let {
            if (vgWebActivityRoot.indexOfChild(it) != -1) {
                vgWebActivityRoot.removeView(featureGuide)
                return true
            }
        }
        return false
    }

    /**
     * 当前实体的url构建
     */
    private fun buildCurrentUrl(): String {
        // gardavexUrl is set on the initial entity, and on fetched entities only after the filter
        // drops empty webpageUrl values.
        val parsedUri = Uri.parse(currentEntity.gardavexUrl!!)

        // The three quick-switch parameters are stripped and then appended again for the current
        // entity, so the rebuilt URL carries this entity's group and message ids. For example, an
        // entity with msgId m2 turns a URL ending in _msgId=m1 into one ending in
        // _msgId=m2&supportFastPreview=1.
        return parsedUri
            .removeQueryParam("_android_web_app_quick_switch_groupId")
            .removeQueryParam("_android_web_app_quick_switch_msgId")
            .removeQueryParam("supportFastPreview")
            .buildUpon()
            .appendQueryParameter("_android_web_app_quick_switch_groupId", currentEntity.groupId)
            .appendQueryParameter("_android_web_app_quick_switch_msgId", currentEntity.msgId)
            .appendQueryParameter("supportFastPreview", "1")
            .build().toString()
    }

    /**
     * 调度功能引导
     */
    private fun scheduleFeatureGuide() {
        // The guide is only scheduled while the user preference is false. The flag is written in
        // showFeatureGuide, so if the guide is never shown, it is scheduled again on a later
        // start.
        if (!PrefsRegistry.getUserPrefs().getBoolean(
                "web_quick_switch_new_feature_guide_shown",
                false
            )
        ) {
            Handler(Looper.getMainLooper()).postDelayed({
                showFeatureGuide()
            }, 3000L)
        }
    }

    /**
     * 显示功能引导
     */
    private fun showFeatureGuide() {
        // 加载引导页面视图
        featureGuide = LayoutInflater.from(activity).inflate(
            R.layout.web_quick_switch_feature_guide,
            vgWebActivityRoot,
            false
        ).apply {
            // Both -1 values are ViewGroup.LayoutParams.MATCH_PARENT, so the guide covers the
            // whole root. It was inflated with attachToRoot false, which is why it is added here
            // by hand.
            vgWebActivityRoot.addView(this, -1, -1)
            alpha = 0f
            animate().alpha(1f).setDuration(300L).start()
            // Tapping anywhere on the guide removes it through dismissGuide.
            setOnClickListener { dismissGuide(it) }
        }

        // 标记已显示引导
        PrefsRegistry.getUserPrefs().putBoolean("web_quick_switch_new_feature_guide_shown", true)
    }

    /**
     * 开始提示序列
     */
    private fun startHintSequence() {
        // 隐藏提示按钮初始状态
        switchButtons?.visibility = View.INVISIBLE
        bigSwitchButtons?.visibility = View.INVISIBLE
        // 延迟显示大切换按钮
        val handler = Handler(Looper.getMainLooper())
        // The timeline from this point: at 2 s the big buttons fade in over 200 ms, and 2 s later,
        // in revealBigSwitchButtons, the small buttons cross-fade in while the big ones fade out.
        handler.postDelayed({
            revealBigSwitchButtons(handler)
        }, 2000L)
    }

    /**
     * 显示大切换按钮
     */
    private fun revealBigSwitchButtons(handler: Handler) {
        // 显示大切换按钮
        bigSwitchButtons?.visibility = View.VISIBLE
        // 淡入动画
        val fadeInAnimator = ObjectAnimator.ofFloat(bigSwitchButtons, "alpha", 0f, 1f)
        fadeInAnimator.interpolator = AccelerateInterpolator()
        fadeInAnimator.duration = 200L
        fadeInAnimator.start()
        // 延迟后显示小切换按钮
        handler.postDelayed({
            // This second delay is counted from the reveal, so the small buttons appear about 4 s
            // after startHintSequence.
            showSwitchButtons()
        }, 2000L)
    }

    /**
     * 显示切换按钮
     */
    private fun showSwitchButtons() {
        // 显示小切换按钮
        switchButtons?.visibility = View.VISIBLE
        // 创建过渡动画
        val transitionAnimator = AnimatorSet().apply {
            // The small buttons start at 0.6 alpha rather than 0, so they are already partly
            // visible while the big ones fade out.
            playTogether(
                ObjectAnimator.ofFloat(bigSwitchButtons, "alpha", 1f, 0f),
                ObjectAnimator.ofFloat(switchButtons, "alpha", 0.6f, 1f)
            )
            interpolator = AccelerateDecelerateInterpolator()
            duration = 200L
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animator: Animator) {}
                override fun onAnimationCancel(animator: Animator) {}
                override fun onAnimationRepeat(animator: Animator) {}
                override fun onAnimationEnd(animator: Animator) {
                    // 动画结束后隐藏大切换按钮
                    bigSwitchButtons?.visibility = View.INVISIBLE
                    // Alpha is reset after hiding so that the big buttons are not left fully
                    // transparent for later use.
                    bigSwitchButtons?.alpha = 1f
                }
            })
        }
        transitionAnimator.start()
    }

    /**
     * 查找下一个实体
     */
    private fun <T> findNextEntity(list: List<T>, current: T): T {
        // Matching uses ===, and the index is clamped to the last position. With 3 items and the
        // current one at index 2, min(3, 2) gives back the same item. An item that is not in the
        // list (index -1) yields list[0].
        val currentIndex = list.indexOfFirst { it === current }
        return list[min(currentIndex + 1, list.size - 1)]
    }

    /**
     * 查找前一个实体
     */
    private fun <T> findPrevEntity(list: List<T>, current: T): T {
        // Clamped at 0, so the first item returns itself. max(-2, 0) also maps a missing item to
        // list[0].
        val currentIndex = list.indexOfFirst { it === current }
        return list[max(currentIndex - 1, 0)]
    }

    /**
     * 翻页到下一页
     */
    private fun flipToNext() {
        // A direction of -1 slides the page body up by its height, and flipToPrev uses +1 to slide
        // it down.
        flipPage(findNextEntity(entities, currentEntity), -1f)
    }

    /**
     * 翻页到上一页
     */
    private fun flipToPrev() {
        flipPage(findPrevEntity(entities, currentEntity), 1f)
    }

    /**
     * 刷新状态
     */
    private fun refreshState() {
        // 当前实体变化时，更新URL并重新加载
        if (previousEntity != null && currentEntity !== previousEntity) {
            containerIns.stopLoading()
            val newUrl = buildCurrentUrl()
            Logger.d("QuickSwitchManager", "onStateChange, updateGardavexUrl to: $newUrl")
            containerIns.updateGardavexUrl(newUrl)
            // This value is never null here: the initial entity takes currentWebUrl, and
            // toEntities drops entities without a load URL.
            containerIns.loadWebViewUrl(currentEntity.webviewLoadUrl!!)
            Logger.d(
                "QuickSwitchManager",
                "onStateChange, updateWebViewLoadUrl to: ${currentEntity.webviewLoadUrl}"
            )
            containerIns.reload()
        }

        // 更新按钮显示状态
        val index = currentIndex()

        // The next buttons are hidden on the last entry. For example, with size 5 and index 4 they
        // become INVISIBLE. An index of -1 keeps them visible.
        nextButton?.visibility = when (index) {
            entities.size - 1 -> View.INVISIBLE
            else -> View.VISIBLE
        }
        // The big button copies the small one's visibility and falls back to INVISIBLE when the
        // small button is absent.
        bigNextButton?.visibility = nextButton?.visibility ?: View.INVISIBLE

        // The prev buttons need displayMode 1 and a non-first index.
        prevButton?.visibility =
            if (containerIns.displayMode == 1 && index != 0) View.VISIBLE else View.INVISIBLE
        bigPrevButton?.visibility = prevButton?.visibility ?: View.INVISIBLE

        // A fetch starts when the current entry is the last or second-to-last one. For example,
        // size 5 and index 3 gives 5-1-3 = 1. The fetching flag stops a second request while one
        // is in flight, and hasOlder stops requests once the server reports no more.
        if (entities.size - 1 - index <= 1 && hasOlder && !fetchingOlder) {
            Logger.d("QuickSwitchManager", "start fetchOlderNextPage")
            fetchingOlder = true
            NetManager.getInstance().sendRequest(
                GetListAppMsgRequest(object :
                    Response.ResponseListener<GetListAppMsgRequest.AppMsgResponse>() {
                    override fun onSuccess(response: GetListAppMsgRequest.AppMsgResponse?) {
                        Logger.d("QuickSwitchManager", "fetchOlderNextPage succ")
                        fetchingOlder = false
                        // The anchor comes from the raw page before filtering, so messages dropped
                        // by toEntities still advance the paging.
                        response?.appMsgs?.lastOrNull { it != null }?.messageId?.let {
                            olderAnchorMsgId = it
                        }
                        // A null response or a missing hasMore is treated as more data being
                        // available.
                        hasOlder = response?.hasMore ?: true
                        entities.addAll(toEntities(response))
                        // Calling refreshState again updates the buttons for the longer list and
                        // may chain another fetch if the current entry is still near the end.
                        refreshState()
                    }

                    override fun onFail(e: NetworkException?) {
                        Logger.d("QuickSwitchManager", "fetchOlderNextPage fail")
                        // On failure only the flag is cleared, so the next refreshState may
                        // request the same page again.
                        fetchingOlder = false
                    }
                }).apply {
                    // The anchor is the last message of the previous page, or the last entity
                    // before any page arrives, with a page size of 10. The last argument is 1 for
                    // the page appended at the end and 0 for the page inserted at the front.
                    setParams(currentEntity.groupId, containerIns.userId, olderAnchorMsgId ?: entities.last().msgId, 10, 1)
                }
            )
        }

        // This is true for index 0 or 1, and also for -1. The first call, with a one-entry list,
        // therefore starts both fetches.
        if (index - 0 <= 1 && hasNewer && !fetchingNewer) {
            Logger.d("QuickSwitchManager", "start fetchNewerNextPage")
            fetchingNewer = true
            NetManager.getInstance().sendRequest(
                GetListAppMsgRequest(object :
                    Response.ResponseListener<GetListAppMsgRequest.AppMsgResponse>() {
                    override fun onSuccess(response: GetListAppMsgRequest.AppMsgResponse?) {
                        Logger.d("QuickSwitchManager", "fetchNewerNextPage succ")
                        fetchingNewer = false
                        hasNewer = response?.hasMore ?: true
                        // Inserting at the front shifts the current entry's index. currentIndex
                        // finds it by identity, so the button state stays correct.
                        entities.addAll(0, toEntities(response))
                        refreshState()
                    }

                    override fun onFail(e: NetworkException?) {
                        Logger.d("QuickSwitchManager", "fetchNewerNextPage fail")
                        fetchingNewer = false
                    }
                }).apply {
                    // The anchor is always whichever entity currently sits at the front of the
                    // list.
                    setParams(currentEntity.groupId, containerIns.userId, entities.first().msgId, 10, 0)
                }
            )
        }
    }

    /**
     * 拖动释放
     */
    private fun onDragReleased(whichSide: Int, spinnerMovedDistance: Float): Boolean {
        Logger.d(
            "QuickSwitchManager",
            "onWvPullableDragReleased, whichSide = $whichSide, spinnerMovedDistance = $spinnerMovedDistance"
        )
        // Header pulls (whichSide 0) go to the previous entry and any other side goes to the next
        // one. A distance exactly equal to the threshold does not flip. Returning false at a list
        // boundary or below the threshold signals that no flip happened.
        if (spinnerMovedDistance > dragThresholdPx) {
            if (whichSide == 0) {
                if (!isFirstEntity()) {
                    flipToPrev()
                    animatePullBack(whichSide)
                    return true
                }
            } else if (!isLastEntity()) {
                flipToNext()
                animatePullBack(whichSide)
                return true
            }
        }
        return false
    }

    private fun handleDragging(
        whichSide: Int,
        spinnerMovedDistance: Float,
        prevSpinnerMovedDistance: Float
    ) {
        // At a boundary, a thumb and an "already first/last" text in fc3 replace the arrow.
        // Otherwise the text switches between pull and release wording at the threshold.
        if (whichSide == 0) {
            if (isFirstEntity()) {
                pullHeaderArrow.visibility = View.GONE
                pullHeaderThumb.visibility = View.VISIBLE
                pullHeaderText.setText(R.string.web_quick_switch_already_first)
                pullHeaderText.setTextColor(activity.resources.getColor(R.color.fc3))
            } else {
                pullHeaderArrow.visibility = View.VISIBLE
                pullHeaderThumb.visibility = View.GONE
                pullHeaderText.setText(
                    if (spinnerMovedDistance > dragThresholdPx) R.string.web_quick_switch_release_view_prev
                    else R.string.web_quick_switch_pull_to_view_prev
                )
                pullHeaderText.setTextColor(activity.resources.getColor(R.color.fc1))
                // These fire only on a crossing. For example, with a threshold of 80, going from
                // 70 to 90 vibrates and turns the arrow 0→180, and going from 90 back to 70 turns
                // it back without vibrating.
                if (spinnerMovedDistance > dragThresholdPx && prevSpinnerMovedDistance <= dragThresholdPx) {
                    vibrateOnce()
                    animateArrowRotation(pullHeaderArrow, 0f, 180f)
                } else if (spinnerMovedDistance <= dragThresholdPx && prevSpinnerMovedDistance > dragThresholdPx) {
                    animateArrowRotation(pullHeaderArrow, 180f, 0f)
                }
            }
        } else {
            if (isLastEntity()) {
                pullFooterArrow.visibility = View.GONE
                pullFooterThumb.visibility = View.VISIBLE
                pullFooterText.setText(R.string.web_quick_switch_already_last)
                pullFooterText.setTextColor(activity.resources.getColor(R.color.fc3))
            } else {
                pullFooterArrow.visibility = View.VISIBLE
                pullFooterThumb.visibility = View.GONE
                pullFooterText.setText(
                    if (spinnerMovedDistance > dragThresholdPx) R.string.web_quick_switch_release_view_next
                    else R.string.web_quick_switch_pull_to_view_next
                )
                pullFooterText.setTextColor(activity.resources.getColor(R.color.fc1))
                // Mirrors the header branch for the footer, using the next-entry strings and the
                // same edge detection.
                if (spinnerMovedDistance > dragThresholdPx && prevSpinnerMovedDistance <= dragThresholdPx) {
                    vibrateOnce()
                    animateArrowRotation(pullFooterArrow, 0f, 180f)
                } else if (spinnerMovedDistance <= dragThresholdPx && prevSpinnerMovedDistance > dragThresholdPx) {
                    animateArrowRotation(pullFooterArrow, 180f, 0f)
                }
            }
        }
    }

    /**
     * 当前实体
     */
    private fun setCurrentEntity(entity: AppShareMsgEntity) {
        // The identity check makes a clamped flip at either end a no-op: previousEntity is left
        // unchanged and no refresh or reload happens.
        if (entity !== currentEntity) {
            previousEntity = currentEntity
            currentEntity = entity
            refreshState()
        }
    }

    /**
     * 是否是第一个实体
     */
    private fun isFirstEntity(): Boolean {
        return currentIndex() == 0
    }

    /**
     * 是否是最后一个实体
     */
    private fun isLastEntity(): Boolean {
        return currentIndex() == entities.size - 1
    }

    /**
     * 震动一次
     */
    private fun vibrateOnce() {
        val vibrator = activity.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        // VibrationEffect exists only from API 26 (O). Older devices use the deprecated
        // millisecond overload, with the same 30 ms pulse.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(30, VibrationEffect.DEFAULT_AMPLITUDE))
        } else {
            vibrator.vibrate(30)
        }
    }

    /**
     * 动画回拉
     */
    private fun animatePullBack(whichSide: Int) {
        // The header slides down by the container's height and the footer slides up, while fading
        // out. The end listener restores translation and alpha so the next pull starts from the
        // normal position.
        val targetView = if (whichSide == 0)
            wvPullableContainer.pullHeader else wvPullableContainer.pullFooter

        val direction = if (whichSide == 0) 1f else -1f

        val translationAnimator = ObjectAnimator.ofFloat(
            targetView,
            "translationY",
            targetView.translationY,
            direction * wvPullableContainer.height
        )
        val fadeOutAnimator = ObjectAnimator.ofFloat(targetView, "alpha", 1f, 0f)
        AnimatorSet().apply {
            playTogether(translationAnimator, fadeOutAnimator)
            duration = 250L
            interpolator = DecelerateInterpolator()
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animator: Animator) {}
                override fun onAnimationCancel(animator: Animator) {}
                override fun onAnimationRepeat(animator: Animator) {}
                override fun onAnimationEnd(animator: Animator) {
                    targetView.translationY = 0f
                    targetView.alpha = 1f
                }
            })
        }.start()
    }

    /**
     * 转换实体
     */
    private fun toEntities(body: GetListAppMsgRequest.AppMsgResponse?): List<AppShareMsgEntity> {
        // A null body or a null message list yields an empty page. Null messages and empty
        // webpageUrl values are filtered out before mapping, which is what makes gardavexUrl
        // non-null for buildCurrentUrl.
        val appMessages = body?.appMsgs ?: return emptyList()

        return appMessages.filter {
            it != null && it.webpageUrl != null && it.webpageUrl.isNotEmpty()
        }.map { msg ->
            val entity = AppShareMsgEntity()
            // The group id is copied from whatever entity is current when the response arrives,
            // not taken from the message.
            entity.groupId = currentEntity.groupId
            entity.msgId = msg.messageId
            entity.gardavexUrl = msg.webpageUrl

            // 根据是否支持小程序路由来处理URL
            if (containerIns.supportsMiniAppRoutes()) {
                // miniapp links load the base URL plus userId, "/" and the link's path parameter.
                if (msg.webpageUrl.startsWith("gardavex://miniapp")) {
                    entity.webviewLoadUrl = MiniAppConstants.MINI_APP_BASE_URL +
                            containerIns.userId + "/" +
                            Uri.parse(msg.webpageUrl).getQueryParameter("path")
                } else if (msg.webpageUrl.startsWith("gardavex://lightapp")) {
                    val urlParamUri =
                        Uri.parse(Uri.parse(msg.webpageUrl).getQueryParameter("urlparam"))
                    val miniAppUri = urlParamUri.buildUpon()
                        .scheme("miniapp")
                        .authority(containerIns.userId)
                        .build()

                    val routePath = miniAppUri.path
                    if (routePath != null) {
                        val routes = containerIns.miniAppConfig?.routes
                        val platforms = routes?.get(routePath)
                        val shouldLoad = platforms != null &&
                                (platforms.containsKey("default") || platforms.containsKey("mobile"))
                        if (shouldLoad) {
                            entity.webviewLoadUrl = miniAppUri.toString()
                        }
                    }
                }
            } else {
                // Without mini-app routes, lightapp links load their urlparam as is. Other links
                // keep a null load URL.
                if (msg.webpageUrl.startsWith("gardavex://lightapp")) {
                    entity.webviewLoadUrl =
                        Uri.parse(msg.webpageUrl).getQueryParameter("urlparam")
                }
            }

            // The final filter drops any entity whose webviewLoadUrl is still null, such as
            // unrouted or unrecognized links.
            entity
        }.filter { it.webviewLoadUrl != null }
    }

    /**
     * 指示动画旋转
     */
    private fun animateArrowRotation(arrowView: View, vararg degrees: Float) {
        // The running animator is stored in the view's tag and ended first, so its end value is
        // applied before the rotation jumps to the new start angle in degrees[0].
        val currentAnimator = arrowView.tag as? ObjectAnimator
        currentAnimator?.end()
        arrowView.rotation = degrees[0]
        ObjectAnimator.ofFloat(arrowView, "rotation", *degrees)
            .apply {
                duration = 200L
                arrowView.tag = this
                start()
            }
    }

    /**
     * 翻页
     */
    private fun flipPage(targetEntity: AppShareMsgEntity, direction: Float) {
        // 截图作为翻页动画的封面
        val targetView = wvPullableContainer.pullBody
        flipCoverImage.visibility = View.VISIBLE
        flipCoverImage.setImageBitmap(ViewCapture.capture(targetView))

        containerIns.pauseWebView()

        // 设置新的实体并刷新状态
        setCurrentEntity(targetEntity)

        // 执行翻页动画
        ObjectAnimator.ofFloat(
            targetView, "translationY",
            targetView.translationY, direction * targetView.height
        ).apply {
            duration = 250L
            interpolator = DecelerateInterpolator()
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animator: Animator) {}
                override fun onAnimationCancel(animator: Animator) {}
                override fun onAnimationRepeat(animator: Animator) {}
                override fun onAnimationEnd(animator: Animator) {
                    // Clearing the bitmap lets the screenshot be released once the slide is done.
                    flipCoverImage.visibility = View.GONE
                    flipCoverImage.setImageBitmap(null)

                    targetView.translationY = 0f
                    // The arrows are reset because a release past the threshold leaves them at 180
                    // degrees.
                    pullHeaderArrow.rotation = 0f
                    pullFooterArrow.rotation = 0f
                }
            })
            start()
        }
    }

    /**
     * 获取当前索引
     */
    private fun currentIndex(): Int {
        // Uses identity, not equals, so entries with equal content stay distinct. Returns -1 if
        // the current entity is not in the list.
        return entities.indexOfFirst { it === currentEntity }
    }

    /**
     * WebView过度滚动时回调
     */
    fun onWvOverScrolled(x: Int, y: Int, clampedX: Boolean, clampedY: Boolean) {
        if (!fastPreviewEnabled) return
        Logger.d(
            "QuickSwitchManager",
            "onWvOverScrolled, scrollX = $x, scrollY = $y, clampedX = $clampedX, clampedY = $clampedY "
        )

        // y轴方向滚动到边界时通知容器
        if (clampedY) {
            // Reacts only when the vertical scroll was clamped, meaning the web content reached
            // its top or bottom limit.
            wvPullableContainer.captureCursorView()
        }
    }

    /**
     * 开始加载URL时
     */
    fun onStartLoadUrl() {
        if (!fastPreviewEnabled) return
        // The started flag limits this to one run per manager, even though later loads, including
        // reloads from refreshState, may call it again.
        if (started) return
        started = true
        Logger.d("QuickSwitchManager", "onStartLoadUrl run")
        refreshState()
        startHintSequence()
        scheduleFeatureGuide()

    }

    /**
     * 引导消失
     */
    private fun dismissGuide(view: View) {
        // Detaches the guide without an animation. featureGuide keeps its reference, which
        // removeFeatureGuide checks against the root.
        vgWebActivityRoot.removeView(featureGuide)
    }

    /**
     * 下一个实体被点击
     */
    private fun onNextClick(view: View) {
        // The small and big buttons call the same flip methods. Unlike a drag, a tap flips with no
        // threshold and no pull-back animation.
        flipToNext()
    }

    /**
     * 前一个实体被点击
     */
    private fun onPrevClick(view: View) {
        flipToPrev()
    }

    /**
     * 大下一个实体被点击
     */
    private fun onBigNextClick(view: View) {
        flipToNext()
    }

    /**
     * 大前一个实体被点击
     */
    private fun onBigPrevClick(view: View) {
        flipToPrev()
    }
}
