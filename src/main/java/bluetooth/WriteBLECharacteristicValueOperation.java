package bluetooth;

/** bluetooth.writeBLECharacteristicValue: writes the hex value to a characteristic. */
public class WriteBLECharacteristicValueOperation extends BleOperation {

    @Override
    protected void handleData(Params params) {
        Params p = orEmpty(params);
        byte[] value = BleManager.fromHex(p.value);
        if (value == null) {
            errorWithCode(BleManager.SYSTEM_ERROR, "value is no hex string");
            return;
        }
        ble().write(p.deviceId, p.serviceId, p.characteristicId, value, reply());
    }
}
