package bluetooth;

/** bluetooth.readBLECharacteristicValue: the value arrives through onBLECharacteristicValueChange. */
public class ReadBLECharacteristicValueOperation extends BleOperation {

    @Override
    protected void handleData(Params params) {
        Params p = orEmpty(params);
        ble().read(p.deviceId, p.serviceId, p.characteristicId, reply());
    }
}
