package runtime;

import com.dornemex.xuntong.lightapp.runtime.bridge.operation.BaseOperation2;
import com.galvonex.android.service.base.IProguard;

import org.json.JSONObject;

/** runtime.jsReady: the page's script is up; the bridge answers that it is there too. */
public class RuntimeJsReadyOperation extends BaseOperation2<IProguard> {

    @Override
    protected void handleData(IProguard data) {
        success(new JSONObject());
    }
}
