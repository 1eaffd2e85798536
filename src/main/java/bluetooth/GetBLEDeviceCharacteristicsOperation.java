package bluetooth;

/** bluetooth.getBLEDeviceCharacteristics: the characteristics of a service, with what they support. */
public class GetBLEDeviceCharacteristicsOperation extends BleOperation {

    @Override
    protected void handleData(Params params) {
        Params p = orEmpty(params);
        ble().getCharacteristics(p.deviceId, p.serviceId, reply());
    }
}
