/*
 * Reads the recording length in seconds from feature config. A missing or non-numeric value falls
 * back to 30, and the result is clamped to 5..120.
 */
package app.video.config

import com.galvonex.config.FeatureConfigsManager
import kotlin.math.max
import kotlin.math.min

/**
 * 录制时长配置（秒）
 * 优先从后台特性配置中心读取（key: videoRecordSeconds），读取失败默认 30s，范围 5-120s
 */
object VideoRecordConfig {
    @JvmStatic
    fun getVideoRecordSeconds(): Int {
        val str = FeatureConfigsManager.getInstance().getString("videoRecordSeconds", "30")
        val parsed = str.toIntOrNull() ?: 30
        // For example, "150" gives 120 and "2" gives 5.
        return max(5, min(parsed, 120))
    }
}
