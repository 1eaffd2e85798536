package router

import android.app.Activity
import android.content.Context
import android.os.Bundle
import app.util.IntentLauncher
import com.didi.drouter.annotation.Router
import route.RouteItem

/**
 * The app center's sign-in tile (gardavex://signin): the check-in that the localFunction signin
 * opens.
 */
@Router(uri = "gardavex://signin")
class SignInRoute : RouteItem {
    override fun matches(path: String?): Boolean = path?.startsWith("gardavex://signin") == true

    override fun navigate(context: Context, path: String?, flags: Int, extras: Bundle?, callbackId: String?) {
        IntentLauncher.checkSignGroupAndGoCheckIn(context as Activity, "")
    }
}
