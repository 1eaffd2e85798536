/*
 * Registered through the DRouter @Service annotation as a UserLoginListener; its parseUserLogin
 * ignores the context and only calls BuildSwitches.init().
 */
package account.login3

import android.content.Context
import app.service.api.UserLoginListener
import com.didi.drouter.annotation.Service
import appcontext.BuildSwitches

@Service(function = [UserLoginListener::class])
class RouterUserLoginService : UserLoginListener {

    override fun parseUserLogin(context: Context) {
        BuildSwitches.init()
    }
}
