/*
 * Passes a WriteBluetoothDeviceData parameter to BridgeDataManager's writeBluetoothData and relays
 * its asynchronous result. A JSON result goes to success, and an error code with its message goes
 * to errorWithCode.
 */
package app.lightapp.bridge;

import com.dornemex.xuntong.lightapp.runtime.sa.operation.data.bluetooth.WriteBluetoothDeviceData;
import com.dornemex.xuntong.lightapp.runtime.bridge.operation.BaseOperation2;

import org.json.JSONObject;

/**
 * 蓝牙数据写入
 */
public class BluetoothWriteOperation extends BaseOperation2<WriteBluetoothDeviceData> {

    @Override
    protected void handleData(WriteBluetoothDeviceData param) {
        manager.BridgeDataManager.getInstance().writeBluetoothData(param, new callback.ResultCallback() {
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
