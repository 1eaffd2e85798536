package phoneinfo;

import android.content.Context;
import android.os.Build;

import com.galvonex.navigatorlib.permissionguide.PermissionPhoneBean;

/** Reads what the phone is (maker, model, system version) once it is loaded. */
public class PhoneInfoManager {
    private static final PhoneInfoManager INSTANCE = new PhoneInfoManager();

    private Context context;
    private PermissionPhoneBean phoneBean;

    public static PhoneInfoManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    /** Reads the phone; without init nothing is loaded. */
    public void load() {
        if (context == null) {
            return;
        }
        PermissionPhoneBean bean = new PermissionPhoneBean();
        bean.phoneName = Build.MANUFACTURER + " " + Build.MODEL;
        bean.phoneOSVersion = Build.VERSION.RELEASE;
        phoneBean = bean;
    }

    public PermissionPhoneBean getPhoneBean() {
        return phoneBean;
    }
}
