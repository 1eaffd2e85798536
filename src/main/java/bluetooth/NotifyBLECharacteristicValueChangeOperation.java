package bluetooth;

/** bluetooth.notifyBLECharacteristicValueChange: turns notifications of a characteristic on or off. */
public class NotifyBLECharacteristicValueChangeOperation extends BleOperation {

    @Override
    protected void handleData(Params params) {
        Params p = orEmpty(params);
        ble().setNotify(p.deviceId, p.serviceId, p.characteristicId, p.state, reply());
    }
}
