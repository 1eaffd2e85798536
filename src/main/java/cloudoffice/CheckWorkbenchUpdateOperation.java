package cloudoffice;

import com.dornemex.xuntong.lightapp.runtime.bridge.operation.BaseOperation2;
import com.galvonex.android.service.base.IProguard;
import com.galvonex.portal.engine.PortalEngineHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JS cloudoffice.checkWorkbenchUpdate: the workbench page asks which cloud-office version the app
 * holds (the one it sends as Cloudoffice-Version), to tell whether its cached workbench is current.
 */
public class CheckWorkbenchUpdateOperation extends BaseOperation2<IProguard> {

    @Override
    protected void handleData(IProguard data) {
        try {
            success(new JSONObject().put("officeVersion", PortalEngineHelper.Companion.getOfficeVersion()));
        } catch (JSONException e) {
            error(e.getMessage());
        }
    }
}
