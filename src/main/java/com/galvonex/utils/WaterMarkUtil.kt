/*
 * Keeps a two-line text watermark and its opacity in TeamConfig and paints it onto views.
 * checkCustomWaterMarkUpdate refreshes those stored values from the server once the check interval
 * has expired; otherwise it resets them to a resource string, a line built by getWaterMarkText and
 * an opacity of 8. The add, set and apply methods wrap the two lines in a WatermarkDrawable used
 * as a view's background or foreground. Their defaults read TeamConfig at call time, so drawing
 * shows whatever the last refresh stored. Below API 23 the foreground is replaced by a tagged
 * overlay on the activity content, which removeWaterMark finds by that tag.
 */
package com.galvonex.utils

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.HBIS.yzj.R
import com.dornemex.eas.eclite.model.Me
import com.galvonex.config.FeatureConfigsDisableHelper
import com.galvonex.networksdk.network.NetManager
import com.galvonex.request.GetWaterMarkInfoRequest
import com.galvonex.ui.view.WatermarkDrawable
import app.util.StringUtils3
import config.AppContextHolder
import kotlin.math.roundToInt
import app.prefs.TeamConfig

object WaterMarkUtil {

    /**
     * Returns at once unless TeamConfig reports the last check as expired. Otherwise the request
     * runs asynchronously, so the stored lines change only after a response arrives, not when this
     * method returns.
     */
    @SuppressLint("CheckResult")
    @JvmStatic
    fun checkCustomWaterMarkUpdate() {
        if (!TeamConfig.isWatermarkCheckExpired()) {
            return
        }
        val request = GetWaterMarkInfoRequest(null)
        NetManager.getInstance().rxRequest(request).subscribe {
            // The check time is stamped for every response delivered here, successful or not, so
            // an unusable response still postpones the next check.
            TeamConfig.setWatermarkCheckTime(System.currentTimeMillis())
            // The server's watermark is used only when the call succeeded, the flag is true and
            // both lines are non-empty. Any other response resets the defaults in the else branch.
            if (it.isSuccess && it.result != null && it.result.flag == true
                && !it.result.firstWatermark.isNullOrEmpty()
                && !it.result.secondWatermark.isNullOrEmpty()
            ) {
                TeamConfig.setFirstWatermark(it.result.firstWatermark)
                TeamConfig.setSecondWatermark(it.result.secondWatermark)
                // A missing transparency becomes 8. A value outside 0..100, such as 150, is
                // skipped, which keeps whatever alpha was stored before.
                val alpha = it.result.transparency ?: 8
                if (alpha in 0..100) {
                    TeamConfig.setWatermarkAlpha(alpha)
                }
                TeamConfig.setCustomWatermark(true)
            } else {
                // The default pair is a fixed resource string over a line built from the user's
                // name, phone or email, with an opacity of 8 percent.
                TeamConfig.setFirstWatermark(AppContextHolder.getContext().getString(R.string.ext_486))
                TeamConfig.setSecondWatermark(getWaterMarkText(Me.get().name))
                TeamConfig.setWatermarkAlpha(8)
                TeamConfig.setCustomWatermark(false)
            }
        }
    }

    /**
     * 设置水印
     * @param activity 获取Context
     * @param view     设置水印的内容
     */
    @JvmOverloads
    /** Nothing to draw: the team has set neither watermark line. */
    @JvmStatic
    fun isDisabled(): Boolean =
        TeamConfig.getFirstWatermark().isNullOrEmpty() && TeamConfig.getSecondWatermark().isNullOrEmpty()

    /**
     * Applies a foreground watermark whose two lines are empty and whose paint and fill are
     * transparent. It goes through setForegroundWaterMark, so below API 23 it adds the overlay
     * layer.
     */
    @JvmStatic
    fun addWaterMark(activity: Activity, view: View) {
        val firstText = ""
        val secondText = ""
        val color = ContextCompat.getColor(activity, R.color.transparent)
        val backgroundColor = ContextCompat.getColor(activity, R.color.transparent)
        setForegroundWaterMark(activity, view, firstText, secondText, color, backgroundColor)
    }

    /** Takes the watermark set by addWaterMark off the view again. */
    @JvmStatic
    fun removeWaterMark(activity: Activity, view: View) {
        // On API 23 and later, only a WatermarkDrawable foreground is cleared, so any other
        // foreground the view carries is left in place.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (view.foreground is WatermarkDrawable) {
                view.foreground = null
            }
        } else {
            val container =
                activity.window.decorView.findViewById<View>(android.R.id.content) as ViewGroup
            // Walking from the last index down keeps the indices still to visit unchanged after a
            // removal. Every tagged overlay is removed, not just the topmost.
            for (i in container.childCount - 1 downTo 0) {
                if (WaterMarkUtil::class.java.name == container.getChildAt(i).tag) {
                    container.removeViewAt(i)
                }
            }
        }
    }

    @JvmStatic
    private fun getEmailPrefix(email: String): String {
        if (StringUtils3.isEmpty(email)) {
            return ""
        }
        var emailPrefix = email
        val atIndex = emailPrefix.indexOf('@')
        if (atIndex > 0) {
            emailPrefix = emailPrefix.substring(0, atIndex)
        }
        return emailPrefix
    }

    /**
     * Replaces the view's whole background, filling it with the chat_bg colour under the stored
     * lines at the stored opacity.
     */
    @JvmOverloads
    @JvmStatic
    fun addDefaultBackgroundWaterMark(context: Context, view: View) {
        val firstText = TeamConfig.getFirstWatermark()
        val secondText = TeamConfig.getSecondWatermark()
        val color = getWaterMarkAlpha()
        val backgroundColor = ContextCompat.getColor(context, R.color.chat_bg)
        setBackgroundWaterMark(context, view, firstText, secondText, color, backgroundColor)
    }

    /**
     * 设置水印背景
     *
     * @param context         获取Context
     * @param view            设置水印的内容
     * @param firstText       水印第一行的内容
     * @param secondText      水印第二行的内容
     * @param color           水印画笔的颜色
     * @param backgroundColor 水印背景颜色
     */
    @JvmOverloads
    @JvmStatic
    fun setBackgroundWaterMark(
        context: Context,
        view: View,
        firstText: String = TeamConfig.getFirstWatermark(),
        secondText: String = TeamConfig.getSecondWatermark(),
        color: Int = getWaterMarkAlpha(),
        backgroundColor: Int = ContextCompat.getColor(context, R.color.chat_bg),
    ) {
        // Each call builds a new drawable, so later changes in TeamConfig show only after this is
        // called again.
        view.background =
            WatermarkDrawable(arrayOf(firstText, secondText), color, backgroundColor)
    }

    /**
     * 仅应用水印背景，但不改变控件的背景色
     *
     * @param context         获取Context
     * @param view            设置水印的内容
     * @param firstText       水印第一行的内容
     * @param secondText      水印第二行的内容
     * @param color           水印画笔的颜色
     * @param backgroundColor 水印背景颜色
     */
    @JvmOverloads
    @JvmStatic
    fun applyBackgroundWaterMark(
        context: Context,
        view: View,
        firstText: String = TeamConfig.getFirstWatermark(),
        secondText: String = TeamConfig.getSecondWatermark(),
        color: Int = getWaterMarkAlpha(),
        backgroundColor: Int = ContextCompat.getColor(context, R.color.transparent),
    ) {
        // This matches setBackgroundWaterMark except that the default fill is transparent, so
        // whatever shows behind the view stays visible.
        view.background =
            WatermarkDrawable(arrayOf(firstText, secondText), color, backgroundColor)
    }

    /**
     * Overlays the stored lines with a transparent fill. Below API 23 it uses the activity-wide
     * overlay instead of the view.
     */
    @JvmOverloads
    @JvmStatic
    fun addDefaultForegroundWaterMark(activity: Activity, view: View) {
        val firstText = TeamConfig.getFirstWatermark()
        val secondText = TeamConfig.getSecondWatermark()
        val color = getWaterMarkAlpha()
        val backgroundColor = ContextCompat.getColor(activity, R.color.transparent)
        setForegroundWaterMark(activity, view, firstText, secondText, color, backgroundColor)
    }

    /**
     * 设置水印前景
     *
     * @param activity        获取Context
     * @param view            设置水印的内容
     * @param firstText       水印第一行的内容
     * @param secondText      水印第二行的内容
     * @param color           水印画笔的颜色
     * @param backgroundColor 水印背景颜色
     */
    @JvmOverloads
    @JvmStatic
    fun setForegroundWaterMark(
        activity: Activity,
        view: View,
        firstText: String = TeamConfig.getFirstWatermark(),
        secondText: String = TeamConfig.getSecondWatermark(),
        color: Int = getWaterMarkAlpha(),
        backgroundColor: Int = ContextCompat.getColor(activity, R.color.transparent),
    ) {
        // Below API 23 the view argument is unused, and the watermark covers the whole activity
        // content area.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            view.foreground =
                WatermarkDrawable(arrayOf(firstText, secondText), color, backgroundColor)
        } else {
            addWaterMarkLayer(activity, firstText, secondText, color, backgroundColor)
        }
    }

    /**
     * 在Android 5.0和Android 5.1版本中，foreground是不支持的
     * 所以，这里使用另一种方法，在Window上生成一层空白overlay layer并把水印drawable设为该layer的背景。
     *
     * @param activity        获取Context
     * @param firstText       水印第一行的内容
     * @param secondText      水印第二行的内容
     * @param color           水印画笔的颜色
     * @param backgroundColor 水印背景颜色
     */
    @JvmOverloads
    @JvmStatic
    fun addWaterMarkLayer(
        activity: Activity,
        firstText: String,
        secondText: String,
        color: Int = getWaterMarkAlpha(),
        backgroundColor: Int,
    ) {
        val container =
            activity.window.decorView.findViewById<View>(android.R.id.content) as ViewGroup
        // Only the topmost child is checked. Repeated calls reuse the overlay while it stays last,
        // but if a view was added after it, another overlay is stacked on top.
        val lastChild = container.getChildAt(container.childCount - 1)
        if (WaterMarkUtil::class.java.name == lastChild.tag) {
            lastChild.background = WatermarkDrawable(arrayOf(firstText, secondText), color,backgroundColor)
        } else {
            // The tag lets removeWaterMark and later calls here recognise the layer. Being added
            // last, it draws above the existing content.
            val child = FrameLayout(activity)
            child.tag = WaterMarkUtil::class.java.name
            child.background = WatermarkDrawable(arrayOf(firstText, secondText), color,backgroundColor)
            container.addView(child)
        }
    }

    @JvmStatic
    fun getWaterMarkText(name: String): String {
        // With an empty name, the result is the phone number, else the email prefix, else "". With
        // a name, the first four characters are joined to the last four digits of the phone, so
        // "Alexander" with phone "13800001234" gives "Alex1234". Without a phone, the name part is
        // joined to the email prefix.
        val phoneNumber = Me.get().defaultPhone
        val email = Me.get().email
        if (StringUtils3.isEmpty(name)) {
            if (!StringUtils3.isEmpty(phoneNumber)) {
                return phoneNumber
            } else if (!StringUtils3.isEmpty(email)) {
                return getEmailPrefix(email)
            }
        } else {
            //只取前4个字
            var nameFour = name
            if (nameFour.length > 4) {
                nameFour = nameFour.substring(0, 4)
            }

            if (!StringUtils3.isEmpty(phoneNumber)) {
                phoneNumber?.apply {
                    val phoneFour = phoneNumber.substring(phoneNumber.length - 4, phoneNumber.length)
                    return nameFour + phoneFour
                }

            } else if (!StringUtils3.isEmpty(email)) {
                val emailStr = getEmailPrefix(email)
                return nameFour + emailStr
            }
        }
        // This is reached when neither phone nor email is present, so a name on its own never
        // becomes the watermark text.
        return ""
    }

    /**
     * Turns the stored percentage into a black colour whose alpha is the percentage scaled to
     * 0..255. The default 8 gives 8 * 255 / 100 = 20.4, which rounds to 20, and results outside
     * 0..255 are clamped.
     */
    @JvmStatic
    fun getWaterMarkAlpha(): Int {
        val personalAlpha = TeamConfig.getWatermarkAlpha()
        val fraction = personalAlpha * 255 / 100f
        var xmlAlpha = fraction.roundToInt()
        xmlAlpha = when {
            xmlAlpha < 0 -> 0
            xmlAlpha < 255 -> xmlAlpha
            else -> 255
        }
        return Color.argb(xmlAlpha, 0, 0, 0)
    }

    @JvmStatic
    fun isWaterMarkDisabled(): Boolean {
        // This reads a feature switch and is separate from isDisabled, which only checks whether
        // both stored lines are empty.
        return FeatureConfigsDisableHelper.isFeatureDisabled("disableWaterMark")
    }
}
