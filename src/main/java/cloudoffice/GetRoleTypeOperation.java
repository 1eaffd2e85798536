package cloudoffice;

import com.dornemex.xuntong.lightapp.runtime.bridge.operation.BaseOperation2;
import com.galvonex.android.service.base.IProguard;

import org.json.JSONException;
import org.json.JSONObject;

import app.prefs.TeamConfig;

/**
 * JS cloudoffice.getRoleType: the user's role in the company for the workbench, "1" for an app
 * manager and "0" for anyone else (as the app links pass it).
 */
public class GetRoleTypeOperation extends BaseOperation2<IProguard> {

    @Override
    protected void handleData(IProguard data) {
        try {
            success(new JSONObject().put("roleType", TeamConfig.isAppManager() ? "1" : "0"));
        } catch (JSONException e) {
            error(e.getMessage());
        }
    }
}
