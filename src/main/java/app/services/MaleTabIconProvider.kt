/*
 * Registered as a TabIconProvider service, it supplies the profile_tabbar_male_normal drawable as
 * the tab icon.
 */
package app.services

import com.HBIS.yzj.R
import com.didi.drouter.annotation.Service

@Service(function = [TabIconProvider::class])
class MaleTabIconProvider : TabIconProvider {
    override fun getIconRes(): Int {
        return R.drawable.profile_tabbar_male_normal
    }
}
