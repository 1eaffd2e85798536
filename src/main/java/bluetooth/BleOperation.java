package bluetooth;

import com.dornemex.xuntong.lightapp.runtime.bridge.operation.BaseOperation2;
import com.galvonex.android.service.base.IProguard;

import org.json.JSONObject;

import util.GsonHolder;

import callback.ResultCallback;

/** A "bluetooth.*" operation: its answer is the BleManager's result or error code. */
abstract class BleOperation extends BaseOperation2<BleOperation.Params> {

    /** The parameters the bluetooth calls take. */
    public static class Params implements IProguard {
        public String deviceId;
        public String serviceId;
        public String characteristicId;
        /** A value to write, as hex. */
        public String value;
        /** Notify on or off. */
        public boolean state;
    }

    @Override
    protected Params parseData(String jsonData) {
        return jsonData == null || jsonData.isEmpty() ? null : GsonHolder.getGson().fromJson(jsonData, Params.class);
    }

    ResultCallback reply() {
        return new ResultCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                success(result);
            }

            @Override
            public void onError(int errorCode, String message) {
                errorWithCode(errorCode, message);
            }
        };
    }

    static BleManager ble() {
        return BleManager.getInstance();
    }

    static Params orEmpty(Params params) {
        return params == null ? new Params() : params;
    }
}
