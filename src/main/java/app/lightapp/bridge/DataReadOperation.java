/*
 * Ignores its parameter and asks BridgeDataManager to read data. A JSON result goes to success,
 * and an error code with its message goes to errorWithCode. Because BaseOperation2 is used as a
 * raw type, handleData receives IProguard.
 */
package app.lightapp.bridge;

import com.dornemex.xuntong.lightapp.runtime.bridge.operation.BaseOperation2;
import com.galvonex.android.service.base.IProguard;

import org.json.JSONObject;

public class DataReadOperation extends BaseOperation2 {

    @Override
    protected void handleData(IProguard iProguard) {
        manager.BridgeDataManager.getInstance().readData(new callback.ResultCallback() {
            @Override
            public void onSuccess(JSONObject objectResult) {
                success(objectResult);
            }

            @Override
            public void onError(int errorCode, String message) {
                errorWithCode(errorCode, message);
            }
        });
    }
}
