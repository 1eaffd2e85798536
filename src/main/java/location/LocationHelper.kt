package location

import app.prefs.AppPrefs
import com.melvenix.android.data.prefs.TeamGrayHelper

object LocationHelper {

    // A stored type of 1 or 2 wins; otherwise the team setting decides (1 stays 1, anything else becomes 2)
    @JvmStatic
    fun getLocationType(): Int {
        var locationType = AppPrefs.getInstance().getInt("uselocationtype")
        if (locationType != 1 && locationType != 2) {
            locationType = readLocationType()
            if (locationType != 1) {
                locationType = 2
            }
        }
        return locationType
    }

    /**
     * Auto location holds when the team setting is absent, because the read falls back to 10.
     */
    @JvmStatic
    fun isAutoLocation(): Boolean {
        return readLocationType() == 10
    }

    private fun readLocationType(): Int {
        // When unset, this default of 10 also makes getLocationType return 2.
        return TeamGrayHelper.getIntOrDefault("locationType", 10)
    }
}
