/*
 * Holds the application given to initResources and reads strings, package info, system services
 * and the clipboard through it. Each member that reads app throws
 * UninitializedPropertyAccessException if it is called before initResources. Many functions are
 * aliases that delegate to one implementation, so behaviour is the same whichever name a caller
 * uses. The nested Network object reads the same app. DeviceInfo delegates to Network and
 * getVersionName, and Dimens converts dp using the app's display density.
 */
package app.util

import android.annotation.SuppressLint
import android.app.Application
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.widget.Toast
import java.io.Closeable
import java.util.Locale
import java.util.UUID

/**
 * Strings and resources of the app, read through the application that [initResources] is given at
 * start-up, and small helpers around them: app and device info, clipboard, casts, emptiness checks.
 */
@Suppress("UNCHECKED_CAST")
object ResourceUtils {

    /**
     * Holds the application rather than an activity, so no screen is kept alive through this
     * object.
     */
    private lateinit var app: Context

    @JvmField
    val deviceInfo = DeviceInfo

    @JvmStatic
    fun initResources(application: Application) {
        // A second call replaces the stored context.
        app = application
    }

    @JvmStatic
    fun getContext(): Context = app

    @JvmStatic
    fun getAppContext(): Context = app

    @JvmStatic
    fun getString(resId: Int): String = app.getString(resId)

    @JvmStatic
    fun getString(resId: Int, vararg args: Any?): String = app.getString(resId, *args)

    @JvmStatic
    fun formatString(resId: Int, vararg args: Any?): String = app.getString(resId, *args)

    @JvmStatic
    fun getFormattedString(resId: Int, vararg args: Any?): String = app.getString(resId, *args)

    /** Format [formatResId] with the string [argResId] as its one argument. */
    @JvmStatic
    fun formatStringRes(formatResId: Int, argResId: Int): String = app.getString(formatResId, app.getString(argResId))

    @JvmStatic
    fun getStringWithRes(formatResId: Int, argResId: Int): String = formatStringRes(formatResId, argResId)

    /** The string [resId] in [locale], whatever the app's language. */
    @JvmStatic
    fun getLocalizedString(locale: Locale, resId: Int): String {
        // Works on a copy of the configuration, so the app's own resources keep their locale. The
        // new context resolves resId for the given locale, falling back to the default resources
        // when that locale has no translation.
        val config = Configuration(app.resources.configuration)
        config.setLocale(locale)
        return app.createConfigurationContext(config).getString(resId)
    }

    @JvmStatic
    fun getLocaleString(locale: Locale, resId: Int): String = getLocalizedString(locale, resId)

    @JvmStatic
    fun getAppName(): String = app.applicationInfo.loadLabel(app.packageManager).toString()

    /**
     * A null versionName from the package manager becomes an empty string.
     */
    @JvmStatic
    fun getVersionName(): String = app.packageManager.getPackageInfo(app.packageName, 0).versionName ?: ""

    @JvmStatic
    fun getVersion(): String = getVersionName()

    @JvmStatic
    fun getAppVersion(): String = getVersionName()

    /**
     * versionCode is deprecated in favour of longVersionCode; this reads the int value.
     */
    @Suppress("DEPRECATION")
    @JvmStatic
    fun getVersionCode(): Int = app.packageManager.getPackageInfo(app.packageName, 0).versionCode

    fun getModel(): String = Build.MODEL

    @JvmStatic
    fun showToast(msg: String?) {
        Toast.makeText(app, msg, Toast.LENGTH_SHORT).show()
    }

    @JvmStatic
    fun isEmpty(list: Collection<*>?): Boolean = list == null || list.isEmpty()

    @JvmStatic
    fun isListEmpty(list: Collection<*>?): Boolean = list == null || list.isEmpty()

    @JvmStatic
    fun isNotEmpty(text: CharSequence?): Boolean = !text.isNullOrEmpty()

    /**
     * T is erased, so this cast checks nothing here; a wrong type fails only where the caller uses
     * the result, and null comes back as null.
     */
    @JvmStatic
    fun <T> cast(obj: Any?): T = obj as T

    /**
     * Checks only that obj is a List, not its elements; null throws because List<T> is a non-null
     * type.
     */
    @JvmStatic
    fun <T> castList(obj: Any?): List<T> = obj as List<T>

    @JvmStatic
    fun <T> castSerializable(obj: Any?): T = obj as T

    @JvmStatic
    fun <T> unwrap(obj: Any?): T = obj as T

    /**
     * Performs the same unchecked cast as cast; null passes through with no check.
     */
    @JvmStatic
    fun <T> nonNull(obj: Any?): T = obj as T

    @JvmStatic
    fun asString(obj: Any?): String? = obj?.toString()

    @JvmStatic
    fun toStringValue(obj: Any?): String = obj?.toString() ?: ""

    /**
     * Numbers are truncated (3.9 gives 3). Anything else is parsed as text, so the string "3.9"
     * gives 0.
     */
    @JvmStatic
    fun toIntValue(obj: Any?): Int = when (obj) {
        is Number -> obj.toInt()
        else -> parseInt(obj?.toString())
    }

    /**
     * Trims first, so " 42 " gives 42. Null, blank, non-numeric or overflowing text, such as
     * "2147483648", gives 0.
     */
    @JvmStatic
    fun parseInt(text: String?): Int = text?.trim()?.toIntOrNull() ?: 0

    @JvmStatic
    fun parseLong(text: String?): Long = text?.trim()?.toLongOrNull() ?: 0L

    @JvmStatic
    fun closeQuietly(closeable: Closeable?) {
        try {
            // A null closeable is a no-op, and any exception from close is swallowed.
            closeable?.close()
        } catch (e: Exception) {
            // ignored
        }
    }

    @JvmStatic
    fun generateId(): String = UUID.randomUUID().toString()

    @JvmStatic
    fun generateUniqueId(): String = UUID.randomUUID().toString()

    /**
     * A random UUID without its dashes: 32 hex characters.
     */
    @JvmStatic
    fun generateFileKey(): String = UUID.randomUUID().toString().replace("-", "")

    @JvmStatic
    fun copyText(context: Context, text: String?) = setClipboardText(context, text)

    @JvmStatic
    fun copyToClipboard(context: Context, text: String?) = setClipboardText(context, text)

    @JvmStatic
    fun setClipboardText(context: Context, text: String?) {
        val cm = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        cm.setPrimaryClip(ClipData.newPlainText(null, text))
    }

    @JvmStatic
    fun getClipboardText(context: Context): String? {
        val cm = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = cm.primaryClip ?: return null
        // Returns null both when there is no clip and when the clip has no items. coerceToText
        // also turns uri or intent items into text.
        if (clip.itemCount == 0) return null
        return clip.getItemAt(0).coerceToText(context)?.toString()
    }

    @JvmStatic
    fun isPackageInstalled(packageName: String): Boolean = isPackageInstalled(app, packageName)

    @JvmStatic
    fun isPackageInstalled(context: Context, packageName: String): Boolean = try {
        // getPackageInfo throws NameNotFoundException for an unknown package; that exception is
        // the false case.
        context.packageManager.getPackageInfo(packageName, 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }

    @JvmStatic
    fun isAppInstalled(context: Context, packageName: String): Boolean = isPackageInstalled(context, packageName)

    @JvmStatic
    fun isSdcardMounted(): Boolean = Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()

    @SuppressLint("MissingPermission")
    @Suppress("DEPRECATION")
    @JvmStatic
    fun isNetworkAvailable(context: Context): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // False when there is no active network or it is not connected.
        return cm.activeNetworkInfo?.isConnected == true
    }

    @JvmStatic
    fun openUrl(context: Context, url: String?) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        // Starting an activity from a non-activity context needs NEW_TASK, otherwise startActivity
        // throws.
        if (context !is android.app.Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        try {
            context.startActivity(intent)
        } catch (e: Exception) {
            // no app can open it
        }
    }

    @JvmStatic
    fun openInBrowser(context: Context, url: String?) = openUrl(context, url)

    /** Network state and app version, as sign-in records report them. */
    object Network {
        @JvmStatic
        fun isConnected(): Boolean = isNetworkAvailable(app)

        @SuppressLint("MissingPermission")
        @Suppress("DEPRECATION")
        @JvmStatic
        fun isWifi(): Boolean {
            val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // False with no active network, or when the active network is not Wi-Fi, such as
            // mobile data.
            return cm.activeNetworkInfo?.type == ConnectivityManager.TYPE_WIFI
        }

        @JvmStatic
        fun getVersionName(): String = ResourceUtils.getVersionName()
    }

    /** Device and network facts sent with requests. */
    object DeviceInfo {
        fun isNetworkAvailable(): Boolean = Network.isConnected()

        fun isWifi(): Boolean = Network.isWifi()

        fun getAppVersion(): String = getVersionName()

        fun getVersion(): String = getVersionName()

        fun getDeviceType(): String = Build.MODEL
    }

    object Dimens {
        /**
         * Adding 0.5 and truncating rounds to the nearest pixel for positive values: 10dp at
         * density 2.75 gives 27.5 + 0.5 = 28. A negative value is truncated toward zero instead:
         * -1dp at density 2 gives -1.5, which becomes -1.
         */
        @JvmStatic
        fun dp(value: Float): Int = (value * app.resources.displayMetrics.density + 0.5f).toInt()
    }
}
