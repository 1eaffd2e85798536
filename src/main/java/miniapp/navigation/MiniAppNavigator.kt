/*
 * Decides whether a URL can open as a mini app and, if so, starts the mini-app screen through the
 * router. The HTTP entry point checks the app record, rewrites the URL to the miniapp scheme, and
 * requires a locally prepared package with a matching route. Every launch path ends in
 * openMiniAppFromParamsOptions. It flattens the parameters into a Bundle, picks the animation pair
 * and chooses the drawer or the normal route.
 */
package miniapp.navigation

import android.app.Activity
import android.app.ActivityOptions
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import app.event.AppLogger
import app.hybrid.HybridHosts
import app.prefs.AppPrefs
import appcenter.AppEntityLoader
import com.HBIS.yzj.R
import com.galvonex.room.appcenter.AppEntity
import com.galvonex.framework.router.Router2
import com.galvonex.utils.SplitScreenUtils
import com.galvonex.web.miniapp.MiniAppParams
import com.galvonex.web.miniapp.MiniAppParams.MiniAppParamsBuilder
import com.galvonex.web.miniapp.data.MiniAppConfig
import com.galvonex.web.miniapp.data.MiniAppPackage
import miniapp.send.MiniAppDataSender

object MiniAppNavigator {
  private val slideUpAnimations = intArrayOf(R.anim.bottom_to_top_in, R.anim.hold)
  private val rightSlideAnimations = intArrayOf(R.anim.activity_in_from_right, R.anim.hold)
  private val noAnimations = intArrayOf(0, 0)
  /**
   * This array has zero length, unlike noAnimations, which holds two zero ids. Type "4" sends this
   * empty array to the router.
   */
  private val emptyAnimations = IntArray(0)

  @JvmStatic
  @JvmOverloads
  fun openHttpUrlCompat(
      activity: Activity,
      appId: String?,
      url: String?,
      containerMode: Int = 0,
      originalGardavexUrl: String? = null): Boolean {
    // A null or empty appId or url returns false before any lookup, which is what lets the later
    // !! assertions hold.
    if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(url)) {
      return false
    }
    val appEntity: AppEntity? = AppEntityLoader.getAppEntity(appId)
    val miniAppUri: Uri? = Uri.parse(url!!).buildUpon().scheme("miniapp").authority(appId).build()
    if (appEntity == null || !appEntity.miniApp || miniAppUri == null) {
      return false
    }
    val miniAppData = createAppData(appId!!, miniAppUri.toString())
    val path = miniAppUri.path
    // Without a prepared source file, the URI is handed to MiniAppDataSender and the method
    // reports false rather than launching.
    if (!miniAppData.hasSourceFile() || path == null) {
      AppLogger.log("miniapp httpUrlCompatGotoMiniApp first blood,flowUpdate-->miniAppUri = $miniAppUri")
      MiniAppDataSender.getInstance().sendData(appId, miniAppUri.toString())
      return false
    }
    val appConfig: MiniAppConfig? = miniAppData.appConfig
    val routes = appConfig?.routes
    // Routes are keyed by the URI path alone, so the query string plays no part in matching. A
    // route counts only when it has a "default" or "mobile" entry.
    val route = if (routes == null) null else routes[path]
    if (route != null && (route.containsKey("default") || route.containsKey("mobile"))) {
      AppLogger.log("miniapp httpUrlCompatGotoMiniApp matched,miniAppUri = $miniAppUri")
      val paramsBuilder =
          MiniAppParamsBuilder()
              .apply { setUrl2(miniAppUri.toString()) }
              .setAppId(appId)
              .setContainerMode2(containerMode)
              .setOriginalGardavexUrl2(originalGardavexUrl)
      // Launching through the builder path lets the drawer-mode preference override the
      // containerMode passed in.
      openMiniAppFromBuilderOptions(activity, paramsBuilder)
      return true
    }
    return false
  }

  @JvmStatic
  fun openHttpUrlSimple(activity: Activity, appId: String?, url: String?): Boolean =
      openHttpUrlCompat(activity, appId, url)

  /**
   * Unlike the HTTP variant, the url is passed through unchanged, with no package or route check.
   * The only requirement is that the app record exists and is flagged as a mini app.
   */
  @JvmStatic
  fun openLightAppUrl(activity: Activity, appId: String, url: String): Boolean {
    val appEntity: AppEntity? = AppEntityLoader.getAppEntity(appId)
    if (appEntity == null || !appEntity.miniApp) {
      return false
    }
    AppLogger.log("miniapp lightAppcompatGotoMiniApp,appId = $appId")
    val paramsBuilder =
        MiniAppParamsBuilder()
            .apply {
              setUrl2(url)
              setAppId(appId)
            }
    openMiniAppFromBuilderOptions(activity, paramsBuilder)
    return true
  }

  @JvmStatic
  fun openMiniAppFromBuilder(context: Context, builder: MiniAppParamsBuilder) {
    openMiniAppFromBuilderOptions(context, builder)
  }

  @JvmStatic
  @JvmOverloads
  fun openMiniAppFromBuilderOptions(
      context: Context,
      builder: MiniAppParamsBuilder,
      newTask: Boolean = true,
      options: ActivityOptions? = null) {
    // When the drawer-mode preference is on, it forces containerMode 1 over whatever the caller
    // set, and startMiniAppActivity maps 1 to the drawer route.
    if (AppPrefs.isEnableLightAppDrawerMode()) {
      builder.setContainerMode2(1)
    }
    val miniAppParams = builder.build()
    openMiniAppFromParamsOptions(context, miniAppParams, newTask, options)
  }

  @JvmStatic
  fun openMiniAppFromParams(context: Context, miniAppParams: MiniAppParams) {
    openMiniAppFromParamsOptions(context, miniAppParams)
  }

  @JvmStatic
  @JvmOverloads
  fun openMiniAppFromParamsOptions(
      context: Context,
      miniAppParams: MiniAppParams,
      newTask: Boolean = true,
      options: ActivityOptions? = null) {
    val option = Bundle()
    // The raw appId is mapped through HybridHosts before it is stored. The same resolved id
    // becomes multipleTaskId.
    val resolvedAppId = HybridHosts.resolveAppId(miniAppParams.appId)
    option.putString("appid", resolvedAppId)
    option.putString("webviewUrl", miniAppParams.url)
    option.putString("titleName", miniAppParams.title)
    option.putString("pid", miniAppParams.pid)
    val animationType = miniAppParams.animationType
    option.putString("animationType", animationType)
    val isSplitMode = SplitScreenUtils.isSplitMode(context)
    // A multiple-task launch is turned off in split-screen mode even when the parameters request
    // it.
    val multipleTask = miniAppParams.isMultipleTask && !isSplitMode
    option.putBoolean("multipleTask", multipleTask)
    option.putInt("containerMode", miniAppParams.containerMode)
    option.putString("originalGardavexUrl", miniAppParams.originalGardavexUrl)
    // This reads back the flag stored just above, so multipleTaskId is present exactly when
    // multipleTask is true.
    if (option.getBoolean("multipleTask")) {
      option.putString("multipleTaskId", resolvedAppId)
    }
    startMiniAppActivity(context, option, animationsFor(animationType), newTask, options)
  }

  /**
   * prepareSourceFile runs before returning, so the caller's hasSourceFile check sees its outcome.
   */
  private fun createAppData(appId: String, url: String): MiniAppPackage {
    val appData = MiniAppPackage()
    appData.initialize(appId, null, url)
    appData.prepareSourceFile()
    return appData
  }

  /**
   * Maps "2" to slide-from-right, "3" to two zero ids and "4" to an empty array. Any other value,
   * including null, gets the slide-up pair.
   */
  private fun animationsFor(animationType: String?): IntArray {
    return when (animationType) {
      "2" -> rightSlideAnimations
      "3" -> noAnimations
      "4" -> emptyAnimations
      else -> slideUpAnimations
    }
  }

  private fun startMiniAppActivity(
      context: Context,
      bundle: Bundle,
      animations: IntArray,
      newTask: Boolean,
      options: ActivityOptions?
  ) {
    // The animation pair travels inside the bundle under the router's key rather than as a
    // separate argument.
    bundle.putIntArray("router_start_activity_animation", animations)
    val containerMode = bundle.getInt("containerMode")
    // Only containerMode 1 selects the drawer route. A missing key reads as 0 and, like every
    // other value, uses the normal mini-app route.
    if (containerMode == 1) {
      Router2.navigate(context, "gardavex://mini/app/drawer", bundle, newTask, options)
      return
    }
    Router2.navigate(context, "gardavex://mini/app", bundle, newTask, options)
  }
}
