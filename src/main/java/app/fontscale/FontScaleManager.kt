/*
 * Keeps a font scale chosen from stored preferences and applies it by rewriting the density and
 * scaledDensity of a Resources object's DisplayMetrics. The first DisplayMetrics seen, through
 * initialize or adjustResources, fixes the base density, and scaled densities are that base times
 * the cached scale. The cached scale is recomputed only in initialize, setFontGrade and
 * toggleCareMode, so preference changes made elsewhere are not picked up until then.
 * restoreDensity writes the base back.
 */
package app.fontscale

import android.app.Application
import android.content.res.Resources
import android.util.DisplayMetrics
import care.CareStateProvider
import log.Logger
import app.prefs.AppPrefs

object FontScaleManager {
    private val tag = FontScaleManager::class.java.simpleName
    /**
     * Grades 0 to 6 map to these factors; getScaleForGrade returns 1.0 for any other grade.
     */
    private val scaleTable: Map<Int, Float> = mapOf(
        0 to 0.94f,
        1 to 1.0f,
        2 to 1.06f,
        3 to 1.12f,
        4 to 1.18f,
        5 to 1.24f,
        6 to 1.30f,
    )

    private var currentScale: Float = 1.0f
    /**
     * Used only until captureBaseDensity first runs; after that the first captured density stays
     * for the object's lifetime.
     */
    private var baseDensity: Float = 2.6f

    private fun refreshScale() {
        currentScale = computeScale()
    }

    /**
     * Care mode overrides the grade: with grade 0 and care mode on, the scale is 1.3, not 0.94.
     */
    private fun computeScale(): Float {
        return if (isCareMode()) {
            1.3f
        } else {
            getScaleForGrade(getFontGrade())
        }
    }

    private fun captureBaseDensity(metrics: DisplayMetrics) {
        if (!initialized) {
            initialized = true
            baseDensity = metrics.density
        }
    }

    private var initialized = false

    fun getBaseDensity(): Float = baseDensity

    fun getCurrentScale(): Float = currentScale

    fun getScaleForGrade(grade: Int): Float = scaleTable[grade] ?: 1.0f

    fun getFontGrade(): Int = AppPrefs.getInstance().getIntOrDefault("appCareFontGrade", 1)

    fun isCareMode(): Boolean = AppPrefs.getInstance().getBoolOrDefault("appCareMode", false)

    fun isScaled(): Boolean = isCareMode() || getFontGrade() != 1

    fun isLargeFont(): Boolean = isCareMode() || getFontGrade() >= 5

    fun initialize(application: Application) {
        val dm = application.resources.displayMetrics
        captureBaseDensity(dm)
        refreshScale()
    }

    fun setFontGrade(grade: Int) {
        AppPrefs.getInstance().putInt("appCareFontGrade", grade)
        refreshScale()
    }

    fun toggleCareMode() {
        AppPrefs.getInstance().putBoolean("appCareMode", !isCareMode())
        refreshScale()
    }

    private fun computeEffectiveScale(): Float {
        return baseDensity * currentScale
    }

    /**
     * 根据护屏字段,设置并返回合适的density
     * @param resources
     */
    fun adjustResources(resources: Resources, careStateProvider: CareStateProvider? = null): Resources {
        val dm: DisplayMetrics = resources.getDisplayMetrics()
        captureBaseDensity(dm)
        // Example: base 2.75 with grade 3 gives 2.75 × 1.12 = 3.08. When care mode is off and the
        // grade is 1, or the provider reports care active, the base density is used.
        val targetDensity: Float = if (isScaled() && !(careStateProvider != null && careStateProvider.isCareActive())) {
            computeEffectiveScale()
        } else {
            baseDensity
        }
        if (dm.density != targetDensity || dm.scaledDensity != targetDensity) {
            Logger.f(
                tag,
                "assistResources:" + (if (careStateProvider == null) null else careStateProvider::class.java.getName()) + " 设置成" + targetDensity
            )
            dm.density = targetDensity
            dm.scaledDensity = targetDensity
        }
        return resources
    }

    /**
     * 恢复density的值
     */
    fun restoreDensity(resources: Resources) {
        val dm = resources.displayMetrics
        dm.density = baseDensity
        dm.scaledDensity = baseDensity
    }
}
